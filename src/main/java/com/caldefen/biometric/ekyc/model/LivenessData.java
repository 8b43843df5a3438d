/*
 * Holds a face liveness and matching result and passes it between Android components as a
 * Parcelable: a result code, matching and liveness rates, a user identifier, template and raw
 * image bytes, and a matchingcore value. Because it extends BaseResponse, it can also be used as a
 * network response type. The fields are public and also have getters and setters, so callers may
 * use either. The Parcel constructor and writeToParcel must handle the seven fields in the same
 * order, since parcel data carries no field names.
 */
package com.caldefen.biometric.ekyc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.biometric.ekyc.network.BaseResponse;

public class LivenessData extends BaseResponse implements Parcelable {
    public int resultCode;
    public double matchingRate;
    public double livenessRate;
    public int userUUID;
    public byte[] facialTemplate;
    public byte[] facialRawImg;
    public double matchingcore;

    public LivenessData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both methods together.
     */
    public LivenessData(Parcel in) {
        resultCode = in.readInt();
        matchingRate = in.readDouble();
        livenessRate = in.readDouble();
        userUUID = in.readInt();
        // createByteArray returns null when a null array was written, so a missing template or
        // image survives the round trip as null.
        facialTemplate = in.createByteArray();
        facialRawImg = in.createByteArray();
        matchingcore = in.readDouble();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel, and it must stay a public
     * static field named CREATOR.
     */
    public static final Creator<LivenessData> CREATOR = new Creator<LivenessData>() {
        @Override
        public LivenessData createFromParcel(Parcel in) {
            return new LivenessData(in);
        }

        @Override
        public LivenessData[] newArray(int size) {
            return new LivenessData[size];
        }
    };

    public byte[] getFacialRawImg() {
        return facialRawImg;
    }

    public byte[] getFacialTemplate() {
        return facialTemplate;
    }

    public double getLivenessRate() {
        return livenessRate;
    }

    public double getMatchingRate() {
        return matchingRate;
    }

    public double getMatchingcore() {
        return matchingcore;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getUserUUID() {
        return userUUID;
    }

    public void setFacialRawImg(byte[] facialRawImg) {
        this.facialRawImg = facialRawImg;
    }

    public void setFacialTemplate(byte[] facialTemplate) {
        this.facialTemplate = facialTemplate;
    }

    public void setLivenessRate(double livenessRate) {
        this.livenessRate = livenessRate;
    }

    public void setMatchingRate(double matchingRate) {
        this.matchingRate = matchingRate;
    }

    public void setMatchingcore(double matchingcore) {
        this.matchingcore = matchingcore;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setUserUUID(int userUUID) {
        this.userUUID = userUUID;
    }

    @Override
    public int describeContents() {
        // Returns zero because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeDouble(matchingRate);
        dest.writeDouble(livenessRate);
        dest.writeInt(userUUID);
        dest.writeByteArray(facialTemplate);
        dest.writeByteArray(facialRawImg);
        dest.writeDouble(matchingcore);
    }
}
