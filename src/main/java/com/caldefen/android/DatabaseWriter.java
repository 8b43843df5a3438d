/*
 * Forwards a key/value save to the cache handler held in AppState, doing nothing when that handler
 * or either string is null.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

public final class DatabaseWriter {
    private static long[] keys = new long[4];

    public static void saveEntry(String identifier, String value, boolean forceFlush) {
        // Copying it to a local means the reference that is null-checked is the same one that is
        // used.
        DatabaseHandler handler = AppState.databaseHandler;
        if (handler != null && identifier != null && value != null) {
            handler.save(identifier, value, forceFlush);
        }
    }

    static {
        keys[0] = 161355854L;
        keys[1] = 909041335L;
        keys[2] = 302020741L;
        keys[3] = 1552559668L;
    }
}
