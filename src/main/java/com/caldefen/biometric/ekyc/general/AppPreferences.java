/*
 * Keeps one lazily created instance whose constructor opens the private shared preferences file
 * named by SHARED_PREFERENCES_NAME.
 */
package com.caldefen.biometric.ekyc.general;

import android.content.Context;

public class AppPreferences {

    public static final String SHARED_PREFERENCES_NAME = "shared_preference_vkey_ocr";
    public static AppPreferences instance = null;

    public AppPreferences(Context context) {
        context.getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        // Only the first call creates the instance, so the context passed to later calls is
        // ignored.
        if (instance == null) {
            instance = new AppPreferences(context);
        }

        return instance;
    }
}
