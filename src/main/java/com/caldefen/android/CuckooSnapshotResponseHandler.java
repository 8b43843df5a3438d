package com.caldefen.android;

/** Hears the body of a downloaded exception list or cuckoo-filter signature (null when there was none). */
public interface CuckooSnapshotResponseHandler {
    void onCuckooSnapshotResponse(String response);
}
