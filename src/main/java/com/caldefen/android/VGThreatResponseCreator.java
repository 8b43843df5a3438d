package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.vguard.model.VGThreatResponse;

public final class VGThreatResponseCreator implements Parcelable.Creator<VGThreatResponse> {
    @Override
    public VGThreatResponse createFromParcel(Parcel source) {
        return new VGThreatResponse(source);
    }

    @Override
    public VGThreatResponse[] newArray(int size) {
        return new VGThreatResponse[size];
    }
}
