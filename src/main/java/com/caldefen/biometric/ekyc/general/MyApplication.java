/*
 * Application subclass that opens the app's private settings preferences at startup and discards
 * the returned object.
 */
package com.caldefen.biometric.ekyc.general;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        getSharedPreferences(
                Constants.SHARED_PREF, MODE_PRIVATE);
    }
}
