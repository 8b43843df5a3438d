/*
 * Gson model of a raw image string together with minimum and maximum eye distances, each with a
 * getter and setter. RawImgRequestModel copies all three through these getters when it builds the
 * selfie subclass, so any new field added here must also be copied there.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.network.NetworkModel;

public class RawImgModel extends NetworkModel {

    @Expose
    @SerializedName("maxEyeDist")
    public int maxeyedist;
    @Expose
    @SerializedName("minEyeDist")
    public int mineyedist;
    @Expose
    @SerializedName("rawImage")
    public String rawimage;


    public int getMaxeyedist() {
        return maxeyedist;
    }

    public void setMaxeyedist(int maxeyedist) {
        this.maxeyedist = maxeyedist;
    }

    public void setRawimage(String rawimage) {
        this.rawimage = rawimage;
    }

    public int getMineyedist() {
        return mineyedist;
    }

    public void setMineyedist(int mineyedist) {
        this.mineyedist = mineyedist;
    }

    public String getRawimage() {
        return rawimage;
    }
}
