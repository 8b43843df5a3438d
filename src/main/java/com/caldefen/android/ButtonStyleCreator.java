/*
 * Rebuilds ButtonStyle objects from a Parcel by passing the parcel to ButtonStyle's Parcel
 * constructor. It also allocates ButtonStyle arrays of the requested size, as Parcelable
 * unmarshalling requires.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.internal.vguard.fullscreendialog.models.ButtonStyle;

public final class ButtonStyleCreator implements Parcelable.Creator<ButtonStyle> {

    private static long[] keys = new long[3];

    static {
        keys[0] = 672731947L;
        keys[1] = 629760206L;
        keys[2] = 1656898121L;
    }

    @Override
    public ButtonStyle createFromParcel(Parcel source) {
        return new ButtonStyle(source);
    }

    @Override
    public ButtonStyle[] newArray(int size) {
        return new ButtonStyle[size];
    }
}
