/*
 * Content provider whose only job is to report application start-up: when Android attaches it, it
 * calls StartUpMonitor.notifyStartUp, and every data operation returns an empty result.
 */
package com.caldefen.android.vguard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.caldefen.android.StartUpMonitor;

public class VGStartUpDetector extends ContentProvider {
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // super.attachInfo must run first so the provider is set up before the start-up notice is
        // sent.
        super.attachInfo(context, info);
        StartUpMonitor.notifyStartUp();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning false reports that the provider did not load; nothing is initialised here
        // because attachInfo has already sent the notice.
        return false;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        // No data is ever served, so callers receive a null cursor.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
