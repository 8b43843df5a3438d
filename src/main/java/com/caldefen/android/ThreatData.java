package com.caldefen.android;

/** One threat as ThreatReport reads it. */
public class ThreatData {
    public int remark;
    public boolean status;
    public String threatPackage;
    public String threatInfo;
    public String threatName;
    public String threatClass;
}
