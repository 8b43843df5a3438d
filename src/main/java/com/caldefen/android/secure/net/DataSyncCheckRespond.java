package com.caldefen.android.secure.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.DataSyncCheckRespondCreator;

/** The server's answer to a data-sync check (Gson): 0 in a status means that part is to be sent again. */
public class DataSyncCheckRespond implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DataSyncCheckRespondCreator();
    public int status;
    public int primaryStatus;
    public int secondaryStatus;

    public DataSyncCheckRespond(Parcel in) {
        status = in.readInt();
        primaryStatus = in.readInt();
        secondaryStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(primaryStatus);
        dest.writeInt(secondaryStatus);
    }
}
