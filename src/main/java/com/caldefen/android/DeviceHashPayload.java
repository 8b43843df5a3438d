package com.caldefen.android;

public final class DeviceHashPayload {

    /**
     * Device id.
     */
    @s6.c_2("device_id")
    public String deviceId;

    /**
     * Customer id.
     */
    @s6.c_2("customer_id")
    public String customerId;

    @s6.c_2("ad_hash")
    public String adHash;

    @s6.c_2("dd_hash")
    public String ddHash;

    @s6.c_2("td_hash")
    public String tdHash;
}
