// Stand-in for the logger of the DOT vendor's shared Android library (com.bribetra.android.commons, not shipped here).
package com.bribetra.android.commons;

import android.util.Log;

public final class a {
    public static void c(String tag, String message) {
        Log.d(tag, message);
    }
}
