/*
 * Robolectric tests for the privacy page and the interstitial helpers. Each test starts from
 * Splash_screen, so both shared ads exist, and builds home from the intent the splash started. The
 * policy test follows the page's WebView, its loading dialog and back navigation. The helper test
 * runs five helper calls, first with the shared ads as the splash left them and then with both set
 * to null, and Recorder logs the name of each callback in the order received.
 */
package com.dorlara.beautycameraeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.dorlara.beautycameraeffect.AdsClass.AdmobPreLoadAds;
import com.dorlara.beautycameraeffect.AdsClass.FBPreLoadAds;
import com.dorlara.beautycameraeffect.AdsClass.NoActivityPreLoadAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The privacy policy page, and the interstitial helpers between screens. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyAndAdsTest {
    private MainActivity home;

    @Before
    public void startFromTheLauncher() {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        // Home is built from the intent the splash started, as a real launch would do.
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void homeOpensThePolicyAndBackReturnsHome() {
        home.findViewById(R.id.btnPrivacy).performClick();
        // The dialog the helper opened is already closed when the page starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(privacy_policy.class.getName(), policy.getComponent().getClassName());

        privacy_policy page = Robolectric.buildActivity(privacy_policy.class, policy).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        // The loading dialog stays open until the WebView reports the page finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(loading.isShowing());

        // Back finishes the page, closes its dialog and starts MainActivity explicitly.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoadErrorShowsAToastAndTheErrorDialog() {
        privacy_policy page = Robolectric.buildActivity(privacy_policy.class).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // Feeds a DNS error, code -2. The toast prefixes the description with "Oh no! " and an
        // alert titled "Error" opens.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());
        assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("Error", shadowOf(error).getTitle().toString());
    }

    /**
     * Each helper, with both shared ads empty and then with both null: the target opens, the
     * listener hears onAllEmpty alone, and any progress dialog is closed. Empty ads are replaced
     * by a new Facebook ad.
     */
    @Test
    public void everyHelperOpensItsTargetAndReportsAllEmpty() {
        Recorder recorder = new Recorder();
        Intent target = new Intent(home, TextEditActivity.class);
        List<Runnable> helpers = new ArrayList<>();
        helpers.add(() -> new AdmobPreLoadAds().ShowIntertistialAds(home, TextEditActivity.class, recorder));
        helpers.add(() -> new AdmobPreLoadAds().ShowIntertistialWithIntentAds(home, target, recorder));
        helpers.add(() -> new FBPreLoadAds().ShowIntertistialAds(home, TextEditActivity.class, recorder));
        helpers.add(() -> new FBPreLoadAds().ShowIntertistialWithIntentAds(home, target, recorder));
        helpers.add(() -> new NoActivityPreLoadAds().ShowIntertistialAds(home, recorder));

        for (int i = 0; i < helpers.size(); i++) {
            // Only the first four helpers have a target. NoActivityPreLoadAds gets none, so
            // nothing should start.
            boolean opensTarget = i < 4;
            // The ad in place before the call must be replaced by a new, non-null Facebook ad.
            com.facebook.ads.InterstitialAd empty = Splash_screen.FBinterstitialAd;
            checkAllEmpty(helpers.get(i), recorder, opensTarget);
            assertNotNull(Splash_screen.FBinterstitialAd);
            assertNotSame(empty, Splash_screen.FBinterstitialAd);

            com.facebook.ads.InterstitialAd fb = Splash_screen.FBinterstitialAd;
            com.google.android.gms.ads.InterstitialAd admob = Splash_screen.ADMOBInterstitialAd;
            // With both ads null the helper must still report onAllEmpty and open its target. Both
            // are restored afterwards so the next helper starts from the ads left by the last one.
            Splash_screen.FBinterstitialAd = null;
            Splash_screen.ADMOBInterstitialAd = null;
            checkAllEmpty(helpers.get(i), recorder, opensTarget);
            Splash_screen.FBinterstitialAd = fb;
            Splash_screen.ADMOBInterstitialAd = admob;
        }
    }

    private void checkAllEmpty(Runnable helper, Recorder recorder, boolean opensTarget) {
        recorder.events.clear();
        Dialog before = ShadowDialog.getLatestDialog();
        helper.run();
        // onAllEmpty must be the only callback, heard exactly once.
        assertEquals(List.of("onAllEmpty"), recorder.events);
        Intent started = shadowOf(home).getNextStartedActivity();
        if (opensTarget) {
            assertEquals(TextEditActivity.class.getName(), started.getComponent().getClassName());
            // The helper opened a new dialog and has closed it by the time it returns.
            assertNotSame(before, ShadowDialog.getLatestDialog());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } else {
            assertNull(started);
        }
    }

    private static class Recorder implements AdmobPreLoadAds.OnIntertistialAdsListner,
            FBPreLoadAds.OnIntertistialAdsListner, NoActivityPreLoadAds.OnIntertistialAdsListner {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdsDismissed() {
            events.add("onAdsDismissed");
        }

        @Override
        public void onAdsLoaded() {
            events.add("onAdsLoaded");
        }

        @Override
        public void onAdsFailedToLoad(int code) {
            events.add("onAdsFailedToLoad");
        }

        @Override
        public void onAllEmpty() {
            events.add("onAllEmpty");
        }

        @Override
        public void onAdClicked() {
            events.add("onAdClicked");
        }

        @Override
        public void onLoggingImpression() {
            events.add("onLoggingImpression");
        }
    }
}
