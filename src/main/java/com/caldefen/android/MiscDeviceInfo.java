package com.caldefen.android;

public final class MiscDeviceInfo {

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

    /**
     * Misc info.
     */
    @s6.c_2("misc_info")
    public String miscInfo;
}
