package com.caldefen.android.internal.vguard.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's local store (database "vguard"): its log. */
public class DatabaseHandler extends SQLiteOpenHelper {

    public enum LogPriority { NORMAL, HIGH }

    public DatabaseHandler(Context context) {
        super(context, "vguard", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, ts INTEGER, tag TEXT, message TEXT, priority INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void log(String tag, String message, boolean debugOnly) {
        log(tag, message, debugOnly, LogPriority.NORMAL);
    }

    public void addLog(String tag, String message, boolean debugOnly) {
        log(tag, message, debugOnly, LogPriority.NORMAL);
    }

    public synchronized void log(String tag, String message, boolean debugOnly, LogPriority priority) {
        android.util.Log.println(priority == LogPriority.HIGH ? android.util.Log.WARN : android.util.Log.DEBUG,
                tag == null ? "VGuard" : tag, String.valueOf(message));
        if (debugOnly) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ts", System.currentTimeMillis());
        values.put("tag", tag);
        values.put("message", message);
        values.put("priority", priority.ordinal());
        getWritableDatabase().insert("log", null, values);
    }
}
