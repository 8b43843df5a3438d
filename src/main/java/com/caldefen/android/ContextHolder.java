/*
 * Wraps one Android Context in a final public field that is set once by the constructor.
 */
package com.caldefen.android;

import android.content.Context;

public final class ContextHolder {
    public final Context context;
    private static long[] keys = new long[3];

    public ContextHolder(Context context) {
        this.context = context;
    }

    static {
        keys[0] = 273143963L;
        keys[1] = 1322697239L;
        keys[2] = 1355243650L;
    }
}
