package com.caldefen.android.vtap;

/** Push notification services a push token may come from. */
public enum PNSType {
    FCM, HMS
}
