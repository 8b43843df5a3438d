/*
 * Plain mutable record pairing a threat label text with an integer priority.
 */
package com.caldefen.android;

public final class ThreatLabel {
    public String label;
    public int priority;
}
