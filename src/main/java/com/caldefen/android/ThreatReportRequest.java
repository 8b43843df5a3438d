/*
 * Threat report body carrying device and customer identifiers, two hashes, a full-list marker and
 * the wrapped ThreatList. Every field carries @Expose, so a Gson instance set to skip unexposed
 * fields still writes all of them. customer_id is an int here, so it goes out as a JSON number.
 */
package com.caldefen.android;

public class ThreatReportRequest {

    /**
     * Unique device id.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("device_id")
    public String deviceId;

    /**
     * Customer id.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("customer_id")
    public int customerId;

    /**
     * pHash and cHash are strings passed through unchanged, while the int fields customerId and
     * fullList are written as 0 when left unset.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("p_hash")
    public String pHash;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("c_hash")
    public String cHash;

    /**
     * Determine whether it's full list.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("full_list")
    public int fullList;

    /**
     * Threat Info.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("threat_info")
    public ThreatList threatInfo;

}
