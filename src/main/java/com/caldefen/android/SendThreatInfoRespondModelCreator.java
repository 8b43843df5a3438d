/*
 * Parcelable.Creator that rebuilds SendThreatInfoRespondModel objects by handing the Parcel to the
 * model's Parcel constructor.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.secure.net.SendThreatInfoRespondModel;

public final class SendThreatInfoRespondModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new SendThreatInfoRespondModel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        // Returns an array of length i whose slots are all null.
        return new SendThreatInfoRespondModel[i];
    }
}
