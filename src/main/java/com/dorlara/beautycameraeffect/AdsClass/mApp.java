/*
 * An Application subclass that initializes both ad SDKs at process start and stores itself in a
 * static field, so code without a Context can reach the app context and resources. Before onCreate
 * runs, getAppContext returns null and getAppResources throws. isNetworkConnected reports true
 * only when an active network exists and is connected.
 */
package com.dorlara.beautycameraeffect.AdsClass;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class mApp extends MultiDexApplication {
    private static mApp instance;

    public static Context getAppContext() {
        return mApp.instance;
    }

    public static Resources getAppResources() {
        return mApp.instance.getResources();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return  connectivityManager.getActiveNetworkInfo() != null
                &&  connectivityManager.getActiveNetworkInfo().isConnected();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);

    }


}
