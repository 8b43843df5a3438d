package com.caldefen.android;

/** One threat a scan detected, as ThreatInfo reads it for the threat report. */
public class DetectedThreat {
    public boolean active;
    public String info;
    public String secondaryInfo;
    public String name;
    public String threatTypeId;
    public String scDevAddress;
    public Boolean scOnDevice;
}
