package com.caldefen.android.vtap;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The SDK's debug log, kept in the "vtap" database that sendTroubleshootingLogs uploads. */
class FileLogger {
    private final Context context;

    FileLogger(Context context) {
        this.context = context;
    }

    static FileLogger getInstance(Context context) {
        return new FileLogger(context);
    }

    /** Every line is kept; the flag tells whether it is also a debug line. */
    synchronized void log(String message, boolean debug) {
        context.getDatabasePath("vtap").getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("vtap"), null)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS log (time INTEGER, message TEXT)");
            ContentValues row = new ContentValues();
            row.put("time", System.currentTimeMillis());
            row.put("message", (debug ? "D " : "I ") + message);
            db.insert("log", null, row);
        } catch (RuntimeException ignored) {
            // logging never stops the SDK
        }
    }
}
