/*
 * Carries one detected threat as four strings (class, name, info, package). It can cross process
 * boundaries as a Parcelable and be written to JSON by Gson, which uses the SerializedName keys
 * rather than the field names. writeToParcel and the Parcel constructor share one field order, and
 * toString joins the fields with separator strings that decodeString builds at runtime.
 */
package com.caldefen.android.internal.vguard.engine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.android.ThreatInfoCreator;

public class BasicThreatInfo implements Parcelable {
    /**
     * When Gson is built with excludeFieldsWithoutExposeAnnotation, only Expose fields are
     * written; this one appears under the key mThreatClass.
     */
    @Expose
    @SerializedName("mThreatClass")
    private String threatClass;

    @Expose
    @SerializedName("mThreatInfo")
    private String threatInfo;

    @Expose
    @SerializedName("mThreatName")
    private String threatName;

    /**
     * Serialized as mThreatPackageID; stays null when the three-argument constructor is used.
     */
    @Expose
    @SerializedName("mThreatPackageID")
    private String threatPackage;
    /**
     * Source table for decodeString. Each call reads a consecutive run of entries, so reordering
     * or removing one changes every separator toString builds.
     */
    private static final byte[] lookupBytes = {58, -55, -48, 19, -11, -1, 22, 13, -10, 58, -32, 20, -9, 9, 66, 35, -66, -11, -1, 22, 13, -10, 47, -10, -3, 17, 52, 35, -66, -11, -1, 22, 13, -10, 52, -28, 17, 0, 62, 35, -66, -11, -1, 22, 13, -10, 45, -8, 7, 1, 19, 3, 11, 37, 14, 19, 35};

    public static final Creator CREATOR = new ThreatInfoCreator();

    /**
     * Interns every argument, so a null for any of them throws NullPointerException.
     */
    public BasicThreatInfo(String threatClass, String threatName, String threatInfo, String threatPackage) {
        this.threatClass = threatClass.intern();
        this.threatName = threatName.intern();
        this.threatInfo = threatInfo.intern();
        this.threatPackage = threatPackage.intern();
    }

    /**
     * Reads class, info, name, package in exactly the order writeToParcel writes them; info comes
     * before name here, unlike the constructor parameters. Values read here are not interned.
     */
    public BasicThreatInfo(Parcel parcel) {
        this.threatClass = parcel.readString();
        this.threatInfo = parcel.readString();
        this.threatName = parcel.readString();
        this.threatPackage = parcel.readString();
    }

    /**
     * Leaves threatPackage null, so toString appends the text null for it.
     */
    public BasicThreatInfo(String threatClass, String threatName, String threatInfo) {
        this.threatClass = threatClass.intern();
        this.threatName = threatName.intern();
        this.threatInfo = threatInfo.intern();
    }

    /**
     * Builds arrLen*5+13 bytes. The first byte is arrIndex*75+9, and each later byte is the
     * previous value minus lookupBytes[i] plus 9, with i starting at index*12+4. For example,
     * arrLen 1 gives 18 bytes and consumes 17 table entries; running past the table end throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int index, int arrIndex, int arrLen) {
        int i = (index * 12) + 4;
        int p = (arrIndex * 75) + 9;
        byte[] arr = lookupBytes;
        byte[] decodedArr = new byte[((arrLen * 5) + 13)];
        int j = decodedArr.length - 1;
        int i2 = 0;
        while (true) {
            // The cast keeps only the low 8 bits, so p may drift outside byte range without error.
            decodedArr[i2] = (byte) p;
            if (i2 == j) {
                // With hibyte 0 each byte becomes one char in U+0000..U+00FF.
                return new String(decodedArr, 0);
            }
            p = (p - arr[i]) + 9;
            i++;
            i2++;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getThreatClass() {
        return this.threatClass;
    }

    public String getThreatInfo() {
        return this.threatInfo;
    }

    public String getThreatName() {
        return this.threatName;
    }

    public String getThreatPackage() {
        return this.threatPackage;
    }

    /**
     * Setters store the value as given, without the interning the constructors apply.
     */
    public void setThreatClass(String threatClass) {
        this.threatClass = threatClass;
    }

    public void setThreatInfo(String threatInfo) {
        this.threatInfo = threatInfo;
    }

    public void setThreatName(String threatName) {
        this.threatName = threatName;
    }

    public void setThreatPackage(String threatPackage) {
        this.threatPackage = threatPackage;
    }

    @Override
    public String toString() {
        // The separators are rebuilt on every call, and null fields print as null instead of
        // failing.
        return (decodeString(lookupBytes[37], lookupBytes[49], lookupBytes[37]).intern() + this.threatClass + decodeString(lookupBytes[49], lookupBytes[37], lookupBytes[37]).intern() + this.threatName + decodeString(lookupBytes[51] - 1, lookupBytes[37], lookupBytes[37]).intern() + this.threatInfo + decodeString(lookupBytes[51], lookupBytes[37], lookupBytes[49]).intern() + this.threatPackage).intern();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the wire format that BasicThreatInfo(Parcel) reads back.
        out.writeString(this.threatClass);
        out.writeString(this.threatInfo);
        out.writeString(this.threatName);
        out.writeString(this.threatPackage);
    }
}
