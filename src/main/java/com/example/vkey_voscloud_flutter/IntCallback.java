package com.example.vkey_voscloud_flutter;

/** Receives the status code a background face task ends with. */
public interface IntCallback {
    void onResult(int statusCode);
}
