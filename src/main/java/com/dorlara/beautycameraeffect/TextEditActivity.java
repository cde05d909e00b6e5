/*
 * Lets the user enter or edit a piece of text and hands it back to the calling activity as a
 * result, prefilled from the "text" extra when the caller passes one.
 */
package com.dorlara.beautycameraeffect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class TextEditActivity extends AppCompatActivity{
    ImageView btn_next;
    EditText editText;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_text);
        extras = getIntent().getExtras();
        findViews();

        if(extras!=null){
            // When the "text" key is absent, getString returns null and the field is left empty.
            editText.setText(extras.getString("text"));
        }

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String input = editText.getText().toString();
               // Input that is blank or only whitespace is rejected with a toast, and the screen
               // stays open.
               if(input.trim().isEmpty()){
                   Toast.makeText(getApplicationContext(),"Please Add Some Text",Toast.LENGTH_SHORT).show();
               }else{

                   Intent resultIntent = new Intent();
                   // The untrimmed text is returned under the key result_string, with RESULT_OK.
                   resultIntent.putExtra("result_string",input);
                   setResult(RESULT_OK,resultIntent);
                   finish();

               }
            }
        });
    }

    private void findViews() {
        editText = findViewById(R.id.editText);
        btn_next = findViewById(R.id.btn_next);
    }
}
