/*
 * Holds personal and address fields from a Thai ID card along with a result code and face and card
 * data strings. Gson fills it from JSON through the SerializedName keys, and it is passed between
 * Android components as a Parcelable. Because it extends BaseResponse, it can be used as a network
 * response type. The Parcel constructor and writeToParcel must keep their nine fields in the same
 * order.
 */
package com.caldefen.biometric.ekyc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.network.BaseResponse;

public class ThaiIdData extends BaseResponse implements Parcelable {

    @Expose
    @SerializedName("firstName")
    public String firstName;

    @Expose
    @SerializedName("lastName")
    public String lastName;

    @Expose
    @SerializedName("identificationNumber")
    public String identificationNumber;

    @Expose
    @SerializedName("birthDay")
    public String birthDay;

    /**
     * The JSON key differs from the field name, so renaming this field leaves the wire format
     * unchanged, while changing the key breaks parsing.
     */
    @Expose
    @SerializedName("bora")
    public String houseNumber;

    @Expose
    @SerializedName("meo")
    public String villageNumber;

    /**
     * Unlike the camel-case keys above, this key and the two below use snake case, so the key must
     * match the server's spelling exactly.
     */
    @Expose
    @SerializedName("result_code")
    public int resultCode;

    @Expose
    @SerializedName("face_data")
    public String faceData;

    @Expose
    @SerializedName("idcard_data")
    public String idCardData;

    public ThaiIdData() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, with the int result code as
     * the seventh value between the strings.
     */
    public ThaiIdData(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        identificationNumber = in.readString();
        birthDay = in.readString();
        houseNumber = in.readString();
        villageNumber = in.readString();
        resultCode = in.readInt();
        faceData = in.readString();
        idCardData = in.readString();
    }

    public static final Creator<ThaiIdData> CREATOR = new Creator<ThaiIdData>() {
        @Override
        public ThaiIdData createFromParcel(Parcel in) {
            return new ThaiIdData(in);
        }

        @Override
        public ThaiIdData[] newArray(int size) {
            return new ThaiIdData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(identificationNumber);
        dest.writeString(birthDay);
        dest.writeString(houseNumber);
        dest.writeString(villageNumber);
        dest.writeInt(resultCode);
        dest.writeString(faceData);
        dest.writeString(idCardData);
    }
}
