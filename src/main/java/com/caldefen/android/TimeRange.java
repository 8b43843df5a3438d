package com.caldefen.android;

/**
 * Holds a labeled time span as three public fields, alongside a static key table filled once at
 * class load.
 */
public final class TimeRange {
    private static long[] xorKeys = new long[6];
    public String label;
    public long startTime;
    public long endTime;

    static {
        xorKeys[0] = 570309408L;
        xorKeys[1] = 1261639057L;
        xorKeys[2] = 1438874906L;
        xorKeys[3] = 905560389L;
        xorKeys[4] = 335120259L;
        xorKeys[5] = 96010536L;
    }
}
