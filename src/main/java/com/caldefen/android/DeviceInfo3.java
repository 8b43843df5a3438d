package com.caldefen.android;

public final class DeviceInfo3 {

    @s6.c_2("type")
    public String type;

    @s6.c_2("os")
    public String os;

    @s6.c_2("architecture")
    public String architecture;

    @s6.c_2("os_ver")
    public String osVersion;

    @s6.c_2("model")
    public String model;

    @s6.c_2("device_id")
    public String deviceId;

    @s6.c_2("device_location")
    public String deviceLocation;
}
