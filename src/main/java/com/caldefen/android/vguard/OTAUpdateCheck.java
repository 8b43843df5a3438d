package com.caldefen.android.vguard;

/** The files an over-the-air update check covers. */
public enum OTAUpdateCheck {
    SIGNATURE, PROFILE, FIRMWARE
}
