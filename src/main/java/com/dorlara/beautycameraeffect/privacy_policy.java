/*
 * Shows the privacy policy page in a WebView with JavaScript on, covering it with a progress
 * dialog until the page finishes loading, and reports load errors with a toast and an alert.
 * Pressing back finishes this screen and hands an Intent for MainActivity to
 * FBPreLoadAds.ShowIntertistialWithIntentAds. That call's listener logs ad events and calls finish
 * when the ad is dismissed or none is available.
 */
package com.dorlara.beautycameraeffect;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.beautycameraeffect.AdsClass.FBPreLoadAds;

public class privacy_policy extends AppCompatActivity {
    private ProgressDialog progressBar;
    private FBPreLoadAds preLoadAds;
    private static final String TAG = "Main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView webview = findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // Shown before loading starts; onPageFinished dismisses it, and the isShowing check
        // matters because that callback also runs for pages opened later from links.
        progressBar = ProgressDialog.show(this, "Privacy Policy", "Loading...");

        webview.setWebViewClient(new WebViewClient()
        {
            // Loading the URL into this same view and returning true keeps followed links inside
            // the WebView instead of handing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.i(TAG, "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url)
            {
                Log.i(TAG, "Finished loading URL: " +url);
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            // The error description goes to the log, the toast and the dialog message; the
            // dialog's OK button only closes the dialog.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                Log.e(TAG, "Error: " + description);
                Toast.makeText(privacy_policy.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }
        });
        webview.loadUrl("https://privacy-policy.example/");

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: this screen is finished first, and opening
        // MainActivity is left to the ad helper.
        finish();
        Intent intent=new Intent(privacy_policy.this,MainActivity.class);
        LoadAd(intent);
    }
    private void LoadAd(Intent intent) {
        // A new helper is created on each back press.
        preLoadAds = new FBPreLoadAds();
        preLoadAds.ShowIntertistialWithIntentAds(privacy_policy.this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
            @Override
            public void onAdsDismissed() {
                Log.w(TAG, "Interstitial ad dismissed.");
                // finish is called again here and in onAllEmpty, even though onBackPressed already
                // finished this screen.
                finish();
            }

            @Override
            public void onAdsLoaded() {
                Log.w(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onAdsFailedToLoad(int code) {
                Log.e(TAG, "Interstitial ad failed to load: " + code);
            }

            @Override
            public void onAllEmpty() {
                Log.e(TAG, "Interstitial ad failed to load!");
                finish();
            }

            @Override
            public void onAdClicked() {
                Log.w(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression() {
                Log.w(TAG, "Interstitial ad impression logged!");
            }
        });
    }

}
