/*
 * Describes one device as seven public strings that Gson writes under the annotated keys.
 */
package com.caldefen.android;

public final class DeviceInfo3 {

    @com.google.gson.annotations.SerializedName("type")
    public String type;

    @com.google.gson.annotations.SerializedName("os")
    public String os;

    @com.google.gson.annotations.SerializedName("architecture")
    public String architecture;

    /**
     * The JSON key os_ver differs from the Java name, so renaming the field leaves the wire format
     * unchanged, but editing the annotation changes it.
     */
    @com.google.gson.annotations.SerializedName("os_ver")
    public String osVersion;

    @com.google.gson.annotations.SerializedName("model")
    public String model;

    @com.google.gson.annotations.SerializedName("device_id")
    public String deviceId;

    @com.google.gson.annotations.SerializedName("device_location")
    public String deviceLocation;
}
