package com.caldefen.android;

/** Hears the data-sync check's answer: each status the server cleared, and the sync status. */
public interface DataSyncListener {
    void onPrimaryStatusCleared();

    void onSecondaryStatusCleared();

    void onStatus(int status);
}
