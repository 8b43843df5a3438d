/*
 * Request model that sends a cif together with a raw image object under the key bm_raw.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawImgRequestModel extends BaseRequestModel {

    @Expose
    @SerializedName("bm_raw")
    public RawImgModel rawImgModel;

    public RawImgRequestModel(String cif) {
        super(cif);
    }

    public void setRawImgModel(RawImgModel rawImgModel, boolean isSelfie) {

        // For a selfie, the three values are copied into a new RawSelfieImgModel so that its extra
        // type field is serialized; otherwise the given object is stored as it is. A null
        // rawImgModel throws NullPointerException only in the selfie branch.
        if (isSelfie) {
            this.rawImgModel = new RawSelfieImgModel();
            this.rawImgModel.setRawimage(rawImgModel.getRawimage());
            this.rawImgModel.setMaxeyedist(rawImgModel.getMaxeyedist());
            this.rawImgModel.setMineyedist(rawImgModel.getMineyedist());
        } else {
            this.rawImgModel = rawImgModel;
        }
    }
}
