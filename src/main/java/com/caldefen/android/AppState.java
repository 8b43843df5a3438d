package com.caldefen.android;

import org.json.JSONObject;

/** The same process-wide state as LogHandlerHolder, under the name the profile and pinning code reads, plus the profile. */
public class AppState extends LogHandlerHolder {
    /** The decrypted V-OS profile, once loaded. */
    public static JSONObject profileConfig;
}
