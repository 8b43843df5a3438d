/*
 * Gson model of one transaction record: cif, liveness and matching scores, timestamp and
 * troubleshooting id, all strings with setters only. It has no base class, so it carries just
 * these five fields. The timestamp and the scores are stored exactly as given, with no parsing or
 * format applied.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TxnsModel {

    @SerializedName("cif")
    @Expose
    public String cif;
    @SerializedName("transLivenessScore")
    @Expose
    public String transLivenessScore;
    @SerializedName("transMatchingScore")
    @Expose
    public String transMatchingScore;
    @SerializedName("transTimeStamp")
    @Expose
    public String transTimeStamp;
    @SerializedName("troubleshootingId")
    @Expose
    public String troubleshootingId;

    public void setCif(String cif) {
        this.cif = cif;
    }

    public void setTransLivenessScore(String transLivenessScore) {
        this.transLivenessScore = transLivenessScore;
    }

    public void setTransMatchingScore(String transMatchingScore) {
        this.transMatchingScore = transMatchingScore;
    }

    public void setTransTimeStamp(String transTimeStamp) {
        this.transTimeStamp = transTimeStamp;
    }

    public void setTroubleshootingId(String troubleshootingId) {
        this.troubleshootingId = troubleshootingId;
    }
}
