package com.caldefen.android;

/** Records when the process started (VGStartUpDetector runs before Application.onCreate). */
public final class StartUpMonitor {
    public static volatile long startUpTime;

    private StartUpMonitor() {
    }

    public static void notifyStartUp() {
        startUpTime = System.currentTimeMillis();
    }
}
