package com.caldefen.android;

import serialization.JsonKey;

public final class ThreatReport {

    @JsonKey("remark")
    private int remark;

    @JsonKey("status")
    private boolean status;

    @JsonKey("threatPackage")
    private String threatPackage;

    @JsonKey("threatInfo")
    private String threatInfo;

    @JsonKey("threatName")
    private String threatName;

    @JsonKey("threatClass")
    private String threatClass;

    public ThreatReport(ThreatData data) {

        if (null != data) {
            remark = data.remark;
            status = data.status;
            threatPackage = data.threatPackage;
            threatInfo = data.threatInfo;
            threatName = data.threatName;
            threatClass = data.threatClass;
        }
    }
}
