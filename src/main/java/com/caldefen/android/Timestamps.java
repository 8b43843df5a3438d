/*
 * Three long time values for one item: when it was first seen, last seen and last updated.
 */
package com.caldefen.android;

public final class Timestamps  {
    public long firstSeen;
    public long lastSeen;
    public long lastUpdated;
}
