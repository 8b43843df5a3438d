/*
 * Gson model of a dashboard record: cif, document type and image, additional images, enrolment
 * data, and the enrolment liveness and matching scores, all held as strings. Each field has only a
 * setter, so the object is filled field by field and then serialized.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.network.NetworkModel;

public class DashboardModel extends NetworkModel {

    @Expose
    @SerializedName("additionalImages")
    public String additionalImages;
    @Expose
    @SerializedName("cif")
    public String cif;
    @Expose
    @SerializedName("documentImage")
    public String documentImage;
    @Expose
    @SerializedName("documentType")
    public String documentType;
    @Expose
    @SerializedName("enrolData")
    public String enrolData;
    /**
     * The scores are strings rather than numbers, so the text the caller passes is sent unchanged;
     * for example, "0.93" stays a quoted JSON string.
     */
    @Expose
    @SerializedName("enrolmentLivenessScore")
    public String enrolmentlivenessscore;
    @Expose
    @SerializedName("enrolmentMatchingScore")
    public String enrolmentmatchingscore;

    public void setAdditionalImages(String additionalImages) {
        this.additionalImages = additionalImages;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public void setDocumentImage(String documentImage) {
        this.documentImage = documentImage;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setEnrolData(String enrolData) {
        this.enrolData = enrolData;
    }

    public void setEnrolmentlivenessscore(String enrolmentlivenessscore) {
        this.enrolmentlivenessscore = enrolmentlivenessscore;
    }

    public void setEnrolmentmatchingscore(String enrolmentmatchingscore) {
        this.enrolmentmatchingscore = enrolmentmatchingscore;
    }
}
