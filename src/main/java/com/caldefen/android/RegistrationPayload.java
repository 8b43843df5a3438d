package com.caldefen.android;

public final class RegistrationPayload {

    @s6.c_2("customer_id")
    public String customerId;

    @s6.c_2("dd_hash")
    public String ddHash;

    @s6.c_2("device_info")
    public DeviceInfo3 deviceInfo;
}
