/*
 * Registration body with a customer ID, a hash string and a nested DeviceInfo3 that Gson writes as
 * a JSON object under device_info.
 */
package com.caldefen.android;

public final class RegistrationPayload {

    @com.google.gson.annotations.SerializedName("customer_id")
    public String customerId;

    @com.google.gson.annotations.SerializedName("dd_hash")
    public String ddHash;

    @com.google.gson.annotations.SerializedName("device_info")
    public DeviceInfo3 deviceInfo;
}
