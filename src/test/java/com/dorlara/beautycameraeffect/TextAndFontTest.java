/*
 * Robolectric tests of home's text and font controls: the text goes to TextEditActivity and back
 * through an activity result, blank text is refused with a toast, and a tapped font row sets the
 * font on home's text and colours that row. The chosen font is read from the static
 * MyConst.g_fontName, so each test starts from a cleared value.
 */
package com.dorlara.beautycameraeffect;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The home text edited in TextEditActivity, and shown in the font chosen from the list. */
@RunWith(RobolectricTestRunner.class)
public class TextAndFontTest {

    @Before
    public void noFontChosen() {
        // The field is static and can otherwise keep a font chosen by an earlier test.
        MyConst.g_fontName = null;
    }

    @Test
    public void textGoesToTheEditorAndComesBackToHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnText).performClick();
        // This started intent is kept because receiveResult below needs it to match the result to
        // home's request.
        Intent edit = shadowOf(home).getNextStartedActivity();
        TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, edit).setup().get();
        EditText field = editor.findViewById(R.id.editText);
        assertEquals("Your text", field.getText().toString());

        field.setText("Hello there");
        editor.findViewById(R.id.btn_next).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(RESULT_OK, shadowOf(editor).getResultCode());
        // Robolectric does not pass results back by itself; this hands the editor's result intent
        // to home's onActivityResult.
        shadowOf(home).receiveResult(edit, RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Hello there", ((TextView) home.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void blankTextIsRefusedAndTheEditorStays() {
        TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.editText)).setText("   ");
        editor.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Add Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void choosingAnAssetFontOrADownloadedOneSetsItAndHighlightsItsRow() throws Exception {
        // A .ttf placed in this pack folder becomes an extra row after the eight asset fonts,
        // which gives the nine counted below.
        File pack = new File(MyConst.getSDCardDownloadPath() + MainActivity.FONT_CAT_ID + "/" + MainActivity.FONT_PACK_NAME);
        pack.mkdirs();
        File downloaded = new File(pack, "Downloaded.ttf");
        // A real font is copied so the row can build a typeface; REPLACE_EXISTING lets a rerun
        // overwrite the file left by the last run.
        Files.copy(new File("src/main/assets/fonts/DejaVuSerif.ttf").toPath(), downloaded.toPath(), StandardCopyOption.REPLACE_EXISTING);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView fonts = home.findViewById(R.id.recyclerView);
        assertEquals(9, fonts.getAdapter().getItemCount());

        String[] names = home.getAssets().list("fonts");
        // Asset rows store the file name as listed under fonts, while the downloaded row at
        // position 8 stores its absolute path.
        chooseAndCheck(home, 2, names[2]);
        chooseAndCheck(home, 8, downloaded.getAbsolutePath());
    }

    private static void chooseAndCheck(MainActivity home, int position, String expectedName) {
        RecyclerView fonts = home.findViewById(R.id.recyclerView);
        fonts.scrollToPosition(position);
        // Scrolling and idling the looper lay the row out; without it the view holder for an
        // off-screen position can be null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = fonts.findViewHolderForAdapterPosition(position).itemView;
        // The row's typeface is taken before the click so assertSame can require home to reuse
        // that very object.
        Typeface rowTypeface = ((TextView) row.findViewById(R.id.myTextStyle)).getTypeface();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(expectedName, MyConst.g_fontName);
        assertSame(rowTypeface, ((TextView) home.findViewById(R.id.textView)).getTypeface());
        int accent = home.getColor(R.color.colorAccent), black = home.getColor(R.color.black);
        for (int i = 0; i < fonts.getChildCount(); i++) {
            TextView shown = fonts.getChildAt(i).findViewById(R.id.myTextStyle);
            // Only on-screen rows are children, so child index and adapter position differ after
            // scrolling; each child is mapped to its position before comparing it to the chosen
            // one.
            int adapterPosition = fonts.getChildAdapterPosition(fonts.getChildAt(i));
            assertEquals(adapterPosition == position ? accent : black, shown.getCurrentTextColor());
        }
    }
}
