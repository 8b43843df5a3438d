package com.caldefen.android;

import org.json.JSONObject;

/** The same process-wide state as LogHandlerHolder, under the name the profile and pinning code reads, plus the profile. */
public class AppState extends LogHandlerHolder {
    /** The decrypted V-OS profile, once loaded. */
    public static JSONObject profileConfig;
    /** Pinned certificate digests (hex) per host name, for the pinning trust managers; none unless set. */
    public static java.util.Map<String, java.util.List<String>> certificatePins;
    /** Set while a threat policy blocks the network: TLS connections are then refused. */
    public static volatile boolean connectionBlocked;

    public static boolean isConnectionBlocked() {
        return connectionBlocked;
    }
}
