/*
 * Gson-mapped body holding a list of DotImage entries under "images" and model metadata id strings
 * under "modelMetadataIds"; the accessors hand back and replace the stored lists directly.
 */
package com.caldefen.biometric.ekyc.http.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DocumentStruct implements Serializable {

    @SerializedName("images")
    public List<DotImage> images;
    @SerializedName("modelMetadataIds")
    public List<String> modelMetadataIds;

    /**
     * Returns the list bound to the "images" JSON key, or null when that key was absent.
     */
    public List<DotImage> getImageFields() {
        return images;
    }

    public List<String> getmodelMetadataIds() {
        return modelMetadataIds;
    }

    public void setImageFields(List<DotImage> images) {
        this.images = images;
    }

    public void setmodelMetadataIds(List<String> modelMetadataIds) {
        this.modelMetadataIds = modelMetadataIds;
    }
}
