/*
 * Gson model with an integer code and version; because both are primitive ints, a key missing from
 * parsed JSON leaves its value at 0 rather than null.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.network.NetworkModel;

public class MasterListVersion extends NetworkModel {
    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName("version")
    public int version;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
