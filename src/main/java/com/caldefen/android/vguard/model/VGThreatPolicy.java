package com.caldefen.android.vguard.model;

/** What the app does about a threat; VGThreatResponse parcels its ordinal. */
public enum VGThreatPolicy {
    QUIT_APP, DISABLE_APP, BLOCK_NETWORK, ALERT_USER
}
