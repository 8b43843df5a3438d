/*
 * Parcelable creator that rebuilds BasicThreatInfo objects from a Parcel, letting Android
 * unmarshal them.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

public final class ThreatInfoCreator implements Parcelable.Creator {
    private static long[] keys = new long[6];

    @Override
    public final Object createFromParcel(Parcel source) {
        return new BasicThreatInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a BasicThreatInfo[] of the requested size with every slot null, ready for Parcel
        // to fill.
        return new BasicThreatInfo[size];
    }

    static {
        keys[0] = 670534503L;
        keys[1] = 1232751318L;
        keys[2] = 2031071508L;
        keys[3] = 183261681L;
        keys[4] = 146694107L;
        keys[5] = 399297864L;
    }
}
