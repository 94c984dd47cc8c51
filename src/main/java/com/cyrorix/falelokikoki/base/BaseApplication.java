/*
 * Application subclass that, at process start, turns on Crashlytics through Fabric, initialises
 * the MKModel singleton with this context and keeps a ConnectivityManager for network checks.
 */
package com.cyrorix.falelokikoki.base;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.crashlytics.android.Crashlytics;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;

import io.fabric.sdk.android.Fabric;

public class BaseApplication extends Application {

    private ConnectivityManager cm;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        MKModel.initInstance(this);

        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    /**
     * Needs onCreate to have set cm; true only when an active network exists and is connected or
     * connecting.
     */
    public boolean isNetworkAvailable() {
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

}
