/*
 * Shows a full-screen interstitial while moving to another screen. Each show method pops up a
 * cancellable spinner and starts the target activity straight away. It then shows whichever shared
 * interstitial, held in static fields of Splash_screen, is ready, trying AdMob first and the
 * Audience Network one second. Ad-network events are forwarded to the caller's
 * OnIntertistialAdsListner, and every ending event dismisses the spinner. After an ad closes, or
 * when neither ad is ready, the used ad is reloaded or replaced in those static fields so a later
 * call can find one loaded; the two public methods differ only in taking a Class or a ready-made
 * Intent.
 */
package com.dorlara.beautycameraeffect.AdsClass;

import android.app.Activity;
import android.content.Intent;

import com.dorlara.beautycameraeffect.R;
import com.dorlara.beautycameraeffect.Splash_screen;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

public class AdmobPreLoadAds {
    /**
     * Spinner from the latest show call, kept as a field because the ad callbacks run later and
     * must dismiss it; each call overwrites it, so callbacks from an earlier call dismiss
     * whichever spinner was created last.
     */
    private KProgressHUD hud;
    /**
     * Caller hooks for ad events from either network; onAdsFailedToLoad receives the AdMob error
     * code or the Audience Network AdError code, and onAllEmpty means neither ad was ready or the
     * show attempt threw.
     */
    public interface OnIntertistialAdsListner {
        public void onAdsDismissed();

        public void onAdsLoaded();

        public void onAdsFailedToLoad(int i);

        public void onAllEmpty();

        public void onAdClicked();

        public void onLoggingImpression();
    }

    /**
     * Starts an Intent for target and shows an interstitial over it if one is ready, reporting the
     * outcome through the listener's callbacks.
     */
    public void ShowIntertistialAds(final Activity activity, final Class target, OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ads")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Started before any ad check and outside the try, so navigation to target happens on
        // every path, including when no ad is ready or the ad code throws.
        activity.startActivity(new Intent(activity, target));
        try {
            // AdMob has priority; a null shared ad throws here and is caught below, ending in
            // onAllEmpty.
            if (Splash_screen.ADMOBInterstitialAd.isLoaded()) {
                // Replaces any listener left on the shared ad by a previous call, so events reach
                // this caller and this call's spinner.
                Splash_screen.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    // The listener stays set after the ad closes, so this also runs when the
                    // reload started in onAdClosed succeeds.
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    // Because this listener is still attached after the ad closes, this also runs
                    // when the reload requested in onAdClosed fails; the spinner is dismissed and
                    // the Audience Network ad is shown if one is loaded.
                    @Override
                    public void onAdFailedToLoad(int i) {
                        onAdsListner.onAdsFailedToLoad(i);

                        if(hud!=null){
                            hud.dismiss();
                        }

                        if (Splash_screen.FBinterstitialAd.isAdLoaded()) {
                            Splash_screen.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    onAdsListner.onAdsDismissed();
                                    if(hud!=null){
                                        hud.dismiss();
                                    }
                                    if (Splash_screen.FBinterstitialAd != null) {
                                        Splash_screen.FBinterstitialAd.destroy();
                                    }
                                    // The dismissed Audience Network ad is destroyed and replaced
                                    // by a new one built with the R.string.fb_app_Interstitial
                                    // placement id, and loading starts at once so the static field
                                    // holds a fresh ad for the next call.
                                    Splash_screen.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                                    Splash_screen.FBinterstitialAd.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                    if(hud!=null){
                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    onAdsListner.onAdClicked();
                                }


                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            // Reached only when the AdMob load failed and an Audience Network ad
                            // is already loaded; otherwise the failure just dismisses the spinner.
                            Splash_screen.FBinterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }

                    // Opening the ad and leaving the app need no action; the spinner stays until
                    // the ad closes.
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    // On close the spinner is dismissed, the caller is told, and the same shared
                    // AdMob ad is asked to load again with a fresh AdRequest so a later call can
                    // show it; the load result comes back through this same listener.
                    @Override
                    public void onAdClosed() {
                        if(hud!=null){
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        Splash_screen.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                // show is called only after the listener is set, so no event from this display is
                // missed.
                Splash_screen.ADMOBInterstitialAd.show();
            } else if (Splash_screen.FBinterstitialAd.isAdLoaded()) {
                // Audience Network fallback when AdMob has nothing loaded; its callbacks match the
                // nested fallback above, including the rebuild on dismiss.
                Splash_screen.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();

                        if(hud!=null){
                            hud.dismiss();
                        }

                        if (Splash_screen.FBinterstitialAd != null) {
                            Splash_screen.FBinterstitialAd.destroy();
                        }
                        Splash_screen.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                        Splash_screen.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if(hud!=null){
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });

                Splash_screen.FBinterstitialAd.show();
            } else {
                // Neither network is ready, and the user is already on the target screen; only the
                // Audience Network ad is rebuilt and reloaded here, while the AdMob ad is not
                // asked to load.
                onAdsListner.onAllEmpty();

                if(hud!=null){
                    hud.dismiss();
                }

                if (Splash_screen.FBinterstitialAd != null) {
                    Splash_screen.FBinterstitialAd.destroy();
                }
                Splash_screen.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                Splash_screen.FBinterstitialAd.loadAd();
            }
        } catch (Exception ex) {
            // Any exception from the ad calls, such as a null static ad, is reported as
            // onAllEmpty, and no ad is reloaded on this path.
            onAdsListner.onAllEmpty();
            if(hud!=null){
                hud.dismiss();
            }
        }

    }

    /**
     * Same flow as ShowIntertistialAds, but it launches a caller-built Intent, so extras and flags
     * set by the caller reach the target.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, final Intent target, OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ads")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Launched before the ad logic, as in ShowIntertistialAds, so navigation does not wait for
        // the ad.
        activity.startActivity(target);
        try {
            if (Splash_screen.ADMOBInterstitialAd.isLoaded()) {
                Splash_screen.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        onAdsListner.onAdsFailedToLoad(i);
                        if(hud!=null){
                            hud.dismiss();
                        }
                        if (Splash_screen.FBinterstitialAd.isAdLoaded()) {
                            Splash_screen.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // This variant dismisses the spinner before notifying the
                                    // caller.
                                    if(hud!=null){
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    if (Splash_screen.FBinterstitialAd != null) {
                                        Splash_screen.FBinterstitialAd.destroy();
                                    }
                                    Splash_screen.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                                    Splash_screen.FBinterstitialAd.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                    if(hud!=null){
                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    onAdsListner.onLoggingImpression();
                                }
                            });

                            Splash_screen.FBinterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        if(hud!=null){
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        Splash_screen.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                Splash_screen.ADMOBInterstitialAd.show();
            } else if (Splash_screen.FBinterstitialAd.isAdLoaded()) {

                Splash_screen.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if(hud!=null){
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        if (Splash_screen.FBinterstitialAd != null) {
                            Splash_screen.FBinterstitialAd.destroy();
                        }
                        Splash_screen.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                        Splash_screen.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if(hud!=null){
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });

                Splash_screen.FBinterstitialAd.show();
            } else {
                // Same empty case as the Class variant: the caller is told and only the Audience
                // Network ad is rebuilt.
                onAdsListner.onAllEmpty();
                if(hud!=null){
                    hud.dismiss();
                }
                if (Splash_screen.FBinterstitialAd != null) {
                    Splash_screen.FBinterstitialAd.destroy();
                }
                Splash_screen.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                Splash_screen.FBinterstitialAd.loadAd();
            }
        } catch (Exception ex) {
            // Here the spinner is dismissed before onAllEmpty is called, the reverse of the Class
            // variant's order.
            if(hud!=null){
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }

    }

}
