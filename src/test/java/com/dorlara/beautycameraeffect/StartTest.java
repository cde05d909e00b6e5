/*
 * Robolectric test of the launch path: it resolves the package's launch intent, runs the splash
 * activity, checks that both static interstitial fields are set and that the splash finishes after
 * starting MainActivity, then opens home with that same intent and counts its font rows. The print
 * helper walks home's view tree depth first and writes each view's class, id entry name and text
 * to standard output, indenting two spaces per level.
 */
package com.dorlara.beautycameraeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher and opens the home screen. Prints what home holds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLoadsBothInterstitialsAndOpensHomeWithTheEightFonts() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorlara.beautycameraeffect");
        assertEquals(Splash_screen.class.getName(), launch.getComponent().getClassName());

        // setup() drives create, start, resume and visible, so the checks below require the ads to
        // be created and the redirect made by the end of that sequence.
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class, launch).setup().get();
        assertNotNull(Splash_screen.ADMOBInterstitialAd);
        assertNotNull(Splash_screen.FBinterstitialAd);
        assertTrue(splash.isFinishing());
        // The recorded intent is popped and passed on, so MainActivity gets whatever extras the
        // splash put on it.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        RecyclerView fonts = main.findViewById(R.id.recyclerView);
        // Eight rows is the count with no downloaded font present; a font file in the download
        // pack adds a row, as the other test shows with nine.
        assertEquals(8, fonts.getAdapter().getItemCount());
        // android.R.id.content is the frame that holds the layout given to setContentView, so the
        // dump starts at the app's own views.
        print(main.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Views without an id get no label; getResourceEntryName gives the bare name, so a line
        // reads like "RecyclerView #recyclerView".
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            // Each child is printed one level deeper, so nesting shows as indentation.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
