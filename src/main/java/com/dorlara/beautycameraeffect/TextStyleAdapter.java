/*
 * Lists font choices in a RecyclerView, and each row previews its text in that font. Rows 0 to 7
 * come from the bundled asset fonts named in arrayList. Rows from 8 on come from downloadedPath,
 * loaded through MyConst.getFont. The row whose name equals MyConst.g_fontName is drawn in the
 * accent colour, and tapping a row passes its Typeface and its name or path to the MyListener
 * callback.
 */
package com.dorlara.beautycameraeffect;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.MyViewHolder> {
    private Activity context;
    private MyListener ml;
    private List<String> arrayList;
    private ArrayList<String> downloadedPath;

    public TextStyleAdapter(Activity context, List<String> arr, ArrayList<String> downloadPaths, MyListener ml) {
        this.context = context;
        this.arrayList = arr;
        this.downloadedPath=downloadPaths;
        this.ml = ml;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_style_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // Reset to black first because holders are recycled; without this, a row that was
        // highlighted could keep the accent colour when g_fontName is null.
        viewHolder.myTextStyle.setTextColor(ContextCompat.getColor (context, R.color.black));
        Typeface typeface;
        // The split at 8 expects arrayList to hold eight names. For example, with 8 bundled and 3
        // downloaded fonts getItemCount is 11, and position 10 reads downloadedPath.get(2).
        if(position<=7){
            // Builds a new Typeface from assets/fonts/<name> each time the row is bound.
            typeface = Typeface.createFromAsset(context.getAssets(), String.format(Locale.US, "fonts/%s", arrayList.get(position)));
            viewHolder.myTextStyle.setTypeface(typeface);
        }else{
            typeface=MyConst.getFont(context,downloadedPath.get(position-8));
            viewHolder.myTextStyle.setTypeface(typeface);
        }

        if (MyConst.g_fontName != null){
           if(position<=7){
               if (MyConst.g_fontName.equals(arrayList.get(position))) {
                   viewHolder.myTextStyle.setTextColor(ContextCompat.getColor (context, R.color.colorAccent));
               } else {
                   viewHolder.myTextStyle.setTextColor(ContextCompat.getColor (context, R.color.black));
               }
           }else{
               if (MyConst.g_fontName.equals(downloadedPath.get(position-8))) {
                   viewHolder.myTextStyle.setTextColor(ContextCompat.getColor (context, R.color.colorAccent));
               } else {
                   viewHolder.myTextStyle.setTextColor(ContextCompat.getColor (context, R.color.black));
               }
           }
        }

        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The callback gets the bundled file name or the downloaded path, which is the same
               // string compared with g_fontName above.
               if(position<=7){
                   ml.callback(typeface,arrayList.get(position));
               }else{
                   ml.callback(typeface,downloadedPath.get(position-8));
               }
            }
        });
    }


    public interface MyListener {
        public void callback(Typeface typeface, String s);
    }

    @Override
    public int getItemCount() {
        return arrayList.size()+downloadedPath.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView myTextStyle;
        CardView cardView;

        MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            myTextStyle = view.findViewById(R.id.myTextStyle);
        }
    }
}
