/*
 * Copy of a ThreatData's six fields, serialized by Gson under the names given in each
 * SerializedName annotation.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class ThreatReport {

    @SerializedName("remark")
    private int remark;

    @SerializedName("status")
    private boolean status;

    @SerializedName("threatPackage")
    private String threatPackage;

    @SerializedName("threatInfo")
    private String threatInfo;

    @SerializedName("threatName")
    private String threatName;

    @SerializedName("threatClass")
    private String threatClass;

    public ThreatReport(ThreatData data) {

        // A null data leaves every field at its default: 0 for remark, false for status and null
        // for the strings.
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
