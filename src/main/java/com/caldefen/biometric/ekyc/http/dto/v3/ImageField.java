/*
 * Gson-mapped image field from a document page: an id, an optional Roi of its own, and three
 * holders for primary_face, ghost_portrait and signature, each wrapping a further Roi under the
 * key "roi". RoiHolder lets the JSON nest a Roi object one level deeper than the top-level roi.
 */
package com.caldefen.biometric.ekyc.http.dto.v3;

import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.http.dto.Roi;

import java.io.Serializable;

public class ImageField implements Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * No annotation, so this and id bind to the JSON keys "roi" and "id" by field name.
     */
    public Roi roi;
    @SerializedName("ghost_portrait")
    public RoiHolder ghost_portrait;
    public String id;
    @SerializedName("primary_face")
    public RoiHolder primaryFace;
    @SerializedName("signature")
    public RoiHolder signature;

    public static long getSerialVersionUID() {
        return 1L;
    }

    public RoiHolder getGhost_portrait() {
        return ghost_portrait;
    }

    public String getId() {
        return id;
    }

    public RoiHolder getPrimaryFace() {
        return primaryFace;
    }

    public Roi getRoi() {
        return roi;
    }

    public RoiHolder getSignature() {
        return signature;
    }

    public void setGhost_portrait(RoiHolder ghost_portrait) {
        this.ghost_portrait = ghost_portrait;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrimaryFace(RoiHolder primaryFace) {
        this.primaryFace = primaryFace;
    }

    public void setRoi(Roi roi) {
        this.roi = roi;
    }

    public void setSignature(RoiHolder signature) {
        this.signature = signature;
    }

    /**
     * Prints id and the top-level roi only; the three holders are left out.
     */
    @Override
    public String toString() {
        return "ImageField{" +
                "id='" + id + '\'' +
                ", roi=" + roi +
                '}';
    }


    public class RoiHolder implements Serializable {

        @SerializedName("roi")
        public Roi roi;

        /**
         * Returns the Roi under this holder's "roi" key, or null when that key is absent.
         */
        public Roi getRoi2() {
            return roi;
        }

    }
}
