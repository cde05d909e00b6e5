/*
 * Shows a preloaded interstitial ad while moving to another screen, preferring the Audience
 * Network ad over the AdMob ad. Both entry points put up a cancellable spinner overlay, start the
 * target activity, then check the two ad objects held in static fields of Splash_screen. The first
 * ready ad is given a listener and shown; if neither is ready, the caller gets onAllEmpty and a
 * new Audience Network ad starts loading. The listeners forward ad events to the caller's
 * OnIntertistialAdsListner, dismiss the overlay when the ad closes or fails, and reload the ad
 * that was used so a later call finds it ready.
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

public class FBPreLoadAds {

    /**
     * Callbacks fed by either ad network. onAllEmpty means no ad was ready or the attempt threw,
     * and onAdsFailedToLoad receives the network's own error code. onAdsLoaded is also sent when
     * an ad is displayed or opened, not only when a load finishes.
     */
    public interface OnIntertistialAdsListner
    {
        void onAdsLoaded();
        void onAdsFailedToLoad(int erroCode);
        void onAdsDismissed();
        void onAdClicked();
        void onLoggingImpression();
        void onAllEmpty();
    }


    /**
     * Overlay of the most recent call. The listeners read this field when they fire, not when they
     * are created, so they dismiss whichever overlay it holds at that moment. Every dismiss is
     * null-checked.
     */
    private KProgressHUD hud;


    /**
     * aClass is started through a bare Intent with no extras or flags;
     * ShowIntertistialWithIntentAds takes a prepared Intent instead.
     */
    public void ShowIntertistialAds(Activity activity, Class aClass, OnIntertistialAdsListner onAdsListner) {




        // The user can cancel the spinner. Dim amount 0.5f darkens the screen behind it by half.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ads")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Intent intent=new Intent(activity,aClass);

        // The target screen is started before any ad is checked, so navigation happens whatever
        // the ad outcome turns out to be.
        activity.startActivity(intent);


        // Any exception in the checks below is reported as onAllEmpty by the catch. This includes
        // a null ad field, whose isAdLoaded call throws a NullPointerException.
        try {


            // Audience Network has priority; the AdMob ad is consulted only when this one is not
            // loaded.
            if (Splash_screen.FBinterstitialAd.isAdLoaded())
            {
                // The listener is attached right before show(), so the events of this display
                // reach this caller's listener.
                Splash_screen.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                        // Here onAdsLoaded signals that the ad is on screen.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {


                        onAdsListner.onAdsDismissed();


                        if (hud != null) {


                            hud.dismiss();
                        }


                        // A shown interstitial is not reused: it is destroyed, and a fresh ad
                        // object for the placement id from resources is created and starts
                        // loading. The application context is used because the new ad outlives
                        // this activity.
                        if (Splash_screen.FBinterstitialAd != null) {
                            Splash_screen.FBinterstitialAd.destroy();
                        }

                        String placementId = activity.getString(R.string.fb_app_Interstitial);
                        Splash_screen.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), placementId);
                        Splash_screen.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {


                        // The error code is reported first. Then the AdMob ad is tried as a
                        // fallback with the same kind of listener. If AdMob isn't loaded either,
                        // only the overlay is dismissed and no onAllEmpty is sent.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());


                        if (Splash_screen.ADMOBInterstitialAd.isLoaded()) {

                            Splash_screen.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {

                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {

                                    onAdsListner.onAdsFailedToLoad(i);

                                    if (hud != null) {


                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onAdOpened() {

                                    // In this fallback, opening the AdMob ad also reports
                                    // onAdsLoaded, while the direct AdMob branch below leaves
                                    // onAdOpened empty.
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked() {

                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdClosed() {
                                    if (hud != null) {


                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    // A fresh default request refills the AdMob slot after it has
                                    // been used, so a later call can show it again.
                                    Splash_screen.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();

                                    onAdsListner.onLoggingImpression();

                                }
                            });
                            Splash_screen.ADMOBInterstitialAd.show();
                        } else {

                            if (hud != null) {


                                hud.dismiss();
                            }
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
            else if (Splash_screen.ADMOBInterstitialAd.isLoaded())
            {
                Splash_screen.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {


                        onAdsListner.onAdsFailedToLoad(i);

                        if (hud != null) {


                            hud.dismiss();
                        }

                    }

                    // Empty here, so in this branch onAdsLoaded comes only from onAdLoaded.
                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {

                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        if (hud != null) {


                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        // The AdMob ad is reloaded only after it closes; the Audience Network slot
                        // is left as it is.
                        Splash_screen.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();

                        onAdsListner.onLoggingImpression();

                    }
                });
                Splash_screen.ADMOBInterstitialAd.show();

            } else {

                // Nothing is ready: the caller is told at once and the overlay closes. The
                // Audience Network ad is recreated and loaded for the next call, while the AdMob
                // ad is not reloaded here.
                onAdsListner.onAllEmpty();

                if (hud != null) {


                    hud.dismiss();
                }


                if (Splash_screen.FBinterstitialAd != null) {
                    Splash_screen.FBinterstitialAd.destroy();
                }

                String placementId = activity.getString(R.string.fb_app_Interstitial);
                Splash_screen.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), placementId);
                Splash_screen.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {

            // The caller is notified before the overlay closes; the intent variant below uses the
            // reverse order.
            onAdsListner.onAllEmpty();

            if (hud != null) {


                hud.dismiss();
            }

        }
    }


    /**
     * Same flow as ShowIntertistialAds, but the caller's Intent is started as given, so its extras
     * and flags are kept. In the Audience Network dismissal and in the catch, the overlay is
     * closed before the caller is notified.
     */
    public void ShowIntertistialWithIntentAds(Activity activity, Intent intent, OnIntertistialAdsListner onAdsListner) {




        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ads")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        activity.startActivity(intent);





        try {


            // A null ad field throws here and ends in the catch as onAllEmpty.
            if (Splash_screen.FBinterstitialAd.isAdLoaded())
            {
                Splash_screen.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {




                        // The overlay is closed before onAdsDismissed, so a caller that shows its
                        // own UI there won't have the spinner over it.
                        if (hud != null) {


                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();

                        if (Splash_screen.FBinterstitialAd != null) {
                            Splash_screen.FBinterstitialAd.destroy();
                        }

                        String placementId = activity.getString(R.string.fb_app_Interstitial);
                        Splash_screen.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), placementId);
                        Splash_screen.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {


                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                        // This is the same AdMob fallback as in ShowIntertistialAds. If AdMob
                        // isn't loaded, only the overlay is dismissed.
                        if (Splash_screen.ADMOBInterstitialAd.isLoaded()) {

                            Splash_screen.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {

                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {

                                    onAdsListner.onAdsFailedToLoad(i);

                                    if (hud != null) {


                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onAdOpened() {

                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked() {

                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdClosed() {
                                    if (hud != null) {


                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    Splash_screen.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();

                                    onAdsListner.onLoggingImpression();

                                }
                            });
                            Splash_screen.ADMOBInterstitialAd.show();
                        } else {

                            if (hud != null) {


                                hud.dismiss();
                            }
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
            else if (Splash_screen.ADMOBInterstitialAd.isLoaded())
            {
                Splash_screen.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {


                        onAdsListner.onAdsFailedToLoad(i);

                        if (hud != null) {


                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {

                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        if (hud != null) {


                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        // Reloads the AdMob ad for the next call once this display closes.
                        Splash_screen.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();

                        onAdsListner.onLoggingImpression();

                    }
                });
                Splash_screen.ADMOBInterstitialAd.show();

            } else {

                // Nothing is ready: notify, close the overlay, and start loading a new Audience
                // Network ad.
                onAdsListner.onAllEmpty();

                if (hud != null) {


                    hud.dismiss();
                }
                if (Splash_screen.FBinterstitialAd != null) {
                    Splash_screen.FBinterstitialAd.destroy();
                }

                String placementId = activity.getString(R.string.fb_app_Interstitial);
                Splash_screen.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), placementId);
                Splash_screen.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {

            // The overlay is closed first, then onAllEmpty is sent.
            if (hud != null) {


                hud.dismiss();
            }

            onAdsListner.onAllEmpty();
        }
    }




}
