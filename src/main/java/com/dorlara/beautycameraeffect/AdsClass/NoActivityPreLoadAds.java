/*
 * Shows whichever preloaded interstitial is ready, with Audience Network tried first and AdMob
 * second, and forwards the ad events to the caller's listener. The ad objects live in static
 * fields of Splash_screen that FBPreLoadAds also uses. A show here therefore consumes the ad those
 * methods would show, and the reloads here refill the same fields for them. When nothing is ready,
 * the caller gets onAllEmpty and a new Audience Network ad is requested.
 */
package com.dorlara.beautycameraeffect.AdsClass;

import android.app.Activity;

import com.dorlara.beautycameraeffect.R;
import com.dorlara.beautycameraeffect.Splash_screen;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Same preference order as FBPreLoadAds, with no progress overlay and no navigation. The activity
 * is used only for the placement id and, through its application context, for the replacement ad.
 */
public class NoActivityPreLoadAds {



    /**
     * Has the same callbacks as the FBPreLoadAds interface but is a separate type, so a listener
     * written for one cannot be passed to the other.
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
     * Returns without waiting; every outcome reaches the caller only through the listener
     * callbacks.
     */
    public void ShowIntertistialAds(Activity activity, OnIntertistialAdsListner onAdsListner) {
        try {


            // A null ad field throws here and is reported as onAllEmpty by the catch.
            if (Splash_screen.FBinterstitialAd.isAdLoaded())
            {
                Splash_screen.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {


                        // The caller is told first; then the used ad is destroyed and replaced
                        // with a freshly loading one built from the application context.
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


                        // On an Audience Network error the caller receives onAdsDismissed rather
                        // than an error code. Then the AdMob ad is shown if it is loaded; if it
                        // isn't, no further callback follows.
                        onAdsListner.onAdsDismissed();


                        if (Splash_screen.ADMOBInterstitialAd.isLoaded()) {

                            Splash_screen.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {

                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {

                                    // There is no overlay to clean up, so only the code is
                                    // forwarded.
                                    onAdsListner.onAdsFailedToLoad(i);


                                }

                                @Override
                                public void onAdOpened() {

                                    // Opening the fallback AdMob ad reports onAdsLoaded; the
                                    // direct AdMob branch below leaves onAdOpened empty.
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

                                    onAdsListner.onAdsDismissed();
                                    // Refills the AdMob slot after it is used so a later call can
                                    // show it.
                                    Splash_screen.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();

                                    onAdsListner.onLoggingImpression();

                                }
                            });
                            Splash_screen.ADMOBInterstitialAd.show();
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

                // Neither ad is ready: the caller is told at once, and only the Audience Network
                // ad is recreated and loaded; the AdMob ad is left as it is.
                onAdsListner.onAllEmpty();



                if (Splash_screen.FBinterstitialAd != null) {
                    Splash_screen.FBinterstitialAd.destroy();
                }

                String placementId = activity.getString(R.string.fb_app_Interstitial);
                Splash_screen.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), placementId);
                Splash_screen.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {


            // Any exception from the checks or from show() ends here as onAllEmpty.
            onAdsListner.onAllEmpty();
        }
    }
}
