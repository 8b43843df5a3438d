package com.bribetra.dot.face.utils;

import android.os.Build;

public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static boolean isAnimatedVectorDrawableSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
