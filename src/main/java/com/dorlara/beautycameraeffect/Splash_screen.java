/*
 * Launcher activity that creates the AdMob and Facebook interstitials in static fields and starts
 * loading both. It then opens the home screen and finishes, so back does not return here.
 */
package com.dorlara.beautycameraeffect;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Launcher: creates and loads the two interstitials every screen shares, then opens the home
 * screen.
 */
public class Splash_screen extends AppCompatActivity {
    /**
     * Static so the ad helpers on other screens can read and replace them. They stay null until
     * this activity has run.
     */
    public static InterstitialAd ADMOBInterstitialAd;
    public static com.facebook.ads.InterstitialAd FBinterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ADMOBInterstitialAd = new InterstitialAd(getApplicationContext());
        ADMOBInterstitialAd.setAdUnitId(getString(R.string.admob_Interstitial));
        ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

        FBinterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), getString(R.string.fb_app_Interstitial));
        FBinterstitialAd.loadAd();

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
