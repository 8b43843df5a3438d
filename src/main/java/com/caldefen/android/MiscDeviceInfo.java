/*
 * Gson record pairing a device and customer identifier with one free-form misc_info string.
 */
package com.caldefen.android;

public final class MiscDeviceInfo {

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
     * Misc info.
     */
    @com.google.gson.annotations.SerializedName("misc_info")
    public String miscInfo;
}
