package com.caldefen.android.vtap;

import android.content.Context;

/** Makes the VTap front for the app. */
public final class VTapFactory {
    private VTapFactory() {
    }

    public static VTapInterface getInstance(Context context) {
        return new VTapManager(context.getApplicationContext());
    }
}
