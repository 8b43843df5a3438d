/*
 * Request model carrying a cif, set by the constructor, and a template string sent under the key
 * bm_template through setBmTemplate.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaceTemplateRequestModel extends BaseRequestModel {

    @SerializedName("bm_template")
    @Expose
    public String bmTemplate;

    public FaceTemplateRequestModel(String cif) {
        super(cif);
    }

    public void setBmTemplate(String bmTemplate) {
        this.bmTemplate = bmTemplate;
    }
}
