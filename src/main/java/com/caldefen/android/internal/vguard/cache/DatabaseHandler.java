package com.caldefen.android.internal.vguard.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldefen.android.CachedRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's local store (database "vguard"): its log, the queue of posts still to send and the cached threat records. */
public class DatabaseHandler extends SQLiteOpenHelper {

    public enum LogPriority { NORMAL, HIGH }

    public DatabaseHandler(Context context) {
        super(context, "vguard", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, ts INTEGER, tag TEXT, message TEXT, priority INTEGER)");
        db.execSQL("CREATE TABLE http_request (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, payload TEXT, method INTEGER, status INTEGER)");
        db.execSQL("CREATE TABLE cached_record (id INTEGER PRIMARY KEY AUTOINCREMENT, processed INTEGER)");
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

    public synchronized void addHttpRequest(HttpRequest request) {
        ContentValues values = new ContentValues();
        values.put("type", request.requestType);
        values.put("payload", request.payload);
        values.put("method", request.method);
        values.put("status", request.status);
        request.id = getWritableDatabase().insert("http_request", null, values);
    }

    /** The oldest queued request (or null) and, when the queue could not be read, why: {request, message}. */
    public synchronized List<Object> getNextRequest() {
        try (Cursor c = getReadableDatabase().query("http_request", null, null, null, null, null, "id", "1")) {
            HttpRequest request = null;
            if (c.moveToFirst()) {
                request = new HttpRequest(c.getString(1), c.getString(2), c.getInt(3));
                request.id = c.getLong(0);
                request.status = c.getInt(4);
            }
            return Arrays.asList(request, null);
        } catch (RuntimeException e) {
            return Arrays.asList(null, String.valueOf(e.getMessage()));
        }
    }

    public synchronized void deleteRequest(HttpRequest request) {
        getWritableDatabase().delete("http_request", "id = ?", new String[]{String.valueOf(request.id)});
    }

    public void removeHttpRequest(HttpRequest request) {
        deleteRequest(request);
    }

    public synchronized ArrayList<CachedRecord> getCachedRecords() {
        ArrayList<CachedRecord> records = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("cached_record", null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                CachedRecord record = new CachedRecord();
                record.id = c.getLong(0);
                record.processed = c.getInt(1) != 0;
                records.add(record);
            }
        }
        return records;
    }

    public synchronized void updateCachedRecord(CachedRecord record) {
        ContentValues values = new ContentValues();
        values.put("processed", record.processed ? 1 : 0);
        getWritableDatabase().update("cached_record", values, "id = ?", new String[]{String.valueOf(record.id)});
    }
}
