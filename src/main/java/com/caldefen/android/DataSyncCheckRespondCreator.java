package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.secure.net.DataSyncCheckRespond;

public final class DataSyncCheckRespondCreator implements Parcelable.Creator {
   private static long[] keys = new long[6];

   @Override
   public final Object createFromParcel(Parcel source) {
      return new DataSyncCheckRespond(source);
   }

   @Override
   public final Object[] newArray(int size) {
      return new DataSyncCheckRespond[size];
   }

   static {
      keys[0] = 2139881285L;
      keys[1] = 1064620764L;
      keys[2] = 1931136485L;
      keys[3] = 44470239L;
      keys[4] = 1974272094L;
      keys[5] = 372208739L;
   }
}
