/*
 * Wraps the threat list so Gson writes it as an object holding a threats array.
 */
package com.caldefen.android;

import java.util.List;

public final class ThreatList {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("threats")
    public List<ThreatInfo> threats;
}
