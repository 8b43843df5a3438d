/*
 * Rebuilds VKDialogStyle objects from a Parcel by passing the parcel to VKDialogStyle's Parcel
 * constructor. It also allocates VKDialogStyle arrays of the requested size, as a Parcelable
 * creator must for unmarshalling.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.internal.vguard.fullscreendialog.models.VKDialogStyle;

public final class VKDialogStyleCreator implements Parcelable.Creator<VKDialogStyle> {

    private static long[] keys = new long[4];

    static {
        keys[0] = 509314646L;
        keys[1] = 129238010L;
        keys[2] = 1664516960L;
        keys[3] = 1883239120L;
    }

    @Override
    public VKDialogStyle createFromParcel(Parcel source) {
        return new VKDialogStyle(source);
    }

    @Override
    public VKDialogStyle[] newArray(int size) {
        return new VKDialogStyle[size];
    }
}
