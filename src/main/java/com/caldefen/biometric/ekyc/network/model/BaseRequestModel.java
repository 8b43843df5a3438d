/*
 * Gson base model holding the cif value, which subclasses pass to this constructor and which
 * serializes as cif.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.network.NetworkModel;

public class BaseRequestModel extends NetworkModel {

    @Expose
    @SerializedName("cif")
    public String cif;

    public BaseRequestModel(String cif) {
        this.cif = cif;
    }
}
