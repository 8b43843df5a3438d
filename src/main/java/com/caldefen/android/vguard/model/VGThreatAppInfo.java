/*
 * Holds one threat entry (threat text, package name, app label, install source and an
 * accessibility flag) and carries it across Android component or process boundaries as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: four strings, then one byte. Adding, removing or reordering a field needs the same change
 * on both sides, or later fields are read from the wrong offsets. CREATOR hands the rebuild step
 * to VGThreatAppInfoCreator.
 */
package com.caldefen.android.vguard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.VGThreatAppInfoCreator;

public class VGThreatAppInfo implements Parcelable {
    private String threatInfo;
    private String packageName;
    private String appName;
    private String installSource;
    private boolean accessibilityEnabled;

    public VGThreatAppInfo(String threatInfo, String packageName, String appName, String installSource, boolean accessibilityEnabled) {
        this.threatInfo = threatInfo;
        this.packageName = packageName;
        this.appName = appName;
        this.installSource = installSource;
        this.accessibilityEnabled = accessibilityEnabled;
    }

    public VGThreatAppInfo(Parcel in) {
        this.threatInfo = in.readString();
        this.packageName = in.readString();
        this.appName = in.readString();
        this.installSource = in.readString();
        // The flag travels as a byte, and any nonzero byte reads back as true; writeToParcel only
        // ever writes 1 or 0.
        this.accessibilityEnabled = in.readByte() != 0;
    }

    public static final Creator<VGThreatAppInfo> CREATOR = new VGThreatAppInfoCreator();

    public String getThreatInfo() {
        return this.threatInfo;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getInstallSource() {
        return this.installSource;
    }

    public boolean isAccessibilityEnabled() {
        return this.accessibilityEnabled;
    }

    public void setThreatInfo(String threatInfo) {
        this.threatInfo = threatInfo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setInstallSource(String installSource) {
        this.installSource = installSource;
    }

    public void setAccessibilityEnabled(boolean accessibilityEnabled) {
        this.accessibilityEnabled = accessibilityEnabled;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor or other special Parcel
        // object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.threatInfo);
        dest.writeString(this.packageName);
        dest.writeString(this.appName);
        dest.writeString(this.installSource);
        dest.writeByte((byte) (this.accessibilityEnabled ? 1 : 0));
    }

    @Override
    public String toString() {
        // The fields are joined with tabs, and a null field prints as "null". intern() returns the
        // pooled copy, so equal outputs share one String instance.
        return ("ThreatInfo: " + this.threatInfo + "\tPackageName: " + this.packageName + "\tAppName: " + this.appName
                + "\tInstallSource: " + this.installSource + "\tAccessibility: " + this.accessibilityEnabled).intern();
    }
}
