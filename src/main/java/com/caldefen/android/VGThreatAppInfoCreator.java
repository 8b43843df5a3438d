package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.vguard.model.VGThreatAppInfo;

public final class VGThreatAppInfoCreator implements Parcelable.Creator<VGThreatAppInfo> {
    @Override
    public VGThreatAppInfo createFromParcel(Parcel source) {
        return new VGThreatAppInfo(source);
    }

    @Override
    public VGThreatAppInfo[] newArray(int size) {
        return new VGThreatAppInfo[size];
    }
}
