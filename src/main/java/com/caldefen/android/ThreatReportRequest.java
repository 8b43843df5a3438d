package com.caldefen.android;

public class ThreatReportRequest {

    /**
     * Unique device id.
     */
    @s6.a_2
    @s6.c_2("device_id")
    public String deviceId;

    /**
     * Customer id.
     */
    @s6.a_2
    @s6.c_2("customer_id")
    public int customerId;

    @s6.a_2
    @s6.c_2("p_hash")
    public String pHash;

    @s6.a_2
    @s6.c_2("c_hash")
    public String cHash;

    /**
     * Determine whether it's full list.
     */
    @s6.a_2
    @s6.c_2("full_list")
    public int fullList;

    /**
     * Threat Info.
     */
    @s6.a_2
    @s6.c_2("threat_info")
    public ThreatList threatInfo;

}
