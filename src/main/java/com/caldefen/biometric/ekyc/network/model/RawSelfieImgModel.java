/*
 * RawImgModel that also serializes a type field, preset to selfie_image.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawSelfieImgModel extends RawImgModel {
    @Expose
    @SerializedName("type")
    public String type = "selfie_image";

}
