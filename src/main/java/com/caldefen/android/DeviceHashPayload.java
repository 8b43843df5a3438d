/*
 * Gson request body pairing a device and customer identifier with three hash strings under
 * snake_case JSON keys.
 */
package com.caldefen.android;

public final class DeviceHashPayload {

    /**
     * Device id.
     */
    @com.google.gson.annotations.SerializedName("device_id")
    public String deviceId;

    /**
     * Customer id.
     */
    @com.google.gson.annotations.SerializedName("customer_id")
    public String customerId;

    /**
     * The three hash values are stored as given; nothing here computes or checks them.
     */
    @com.google.gson.annotations.SerializedName("ad_hash")
    public String adHash;

    @com.google.gson.annotations.SerializedName("dd_hash")
    public String ddHash;

    @com.google.gson.annotations.SerializedName("td_hash")
    public String tdHash;
}
