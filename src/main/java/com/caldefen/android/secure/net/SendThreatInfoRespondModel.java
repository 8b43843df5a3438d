package com.caldefen.android.secure.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.SendThreatInfoRespondModelCreator;

/** The server's answer to a threat-info post (Gson): its status code as text. */
public class SendThreatInfoRespondModel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SendThreatInfoRespondModelCreator();
    public String statusCode;

    public SendThreatInfoRespondModel(Parcel in) {
        statusCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
    }
}
