/*
 * A Parcelable button description that Gson can fill, with text, background colour, text colour
 * and link as strings. Gson maps fields by their @SerializedName keys. Parcel round trips go
 * through writeToParcel and the Parcel constructor, which must keep the same field order, and
 * CREATOR supplies instances when unparcelling. text and both colours start from decoded
 * constants, and getBackgroundColor falls back to another decoded default.
 */
package com.caldefen.android.internal.vguard.fullscreendialog.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.caldefen.android.ButtonStyleCreator;

import com.google.gson.annotations.SerializedName;

public class ButtonStyle implements Parcelable {

    /**
     * The read order text, backgroundColor, textColor, link mirrors writeToParcel, and changing
     * one without the other shifts every later field.
     */
    public ButtonStyle(Parcel in) {
        this.text = in.readString();
        this.backgroundColor = in.readString();
        this.textColor = in.readString();
        this.link = in.readString();
    }


    @Override
    public int describeContents() {
        // The same keys-derived expression also sets the start index of the decode loop.
        return (int) keys[0] ^ 0x7e50b59a;
    }

    private static long[] keys = {2119218586, 1339495343, 1703580825};
    /**
     * Android reads this static CREATOR field when it rebuilds a ButtonStyle from a Parcel.
     */
    public static final Parcelable.Creator<ButtonStyle> CREATOR = new ButtonStyleCreator();

    @SerializedName("text")
    private String text = decode("");
    @SerializedName("backgroundColor")
    private String backgroundColor = decode("");
    @SerializedName("textColor")
    private String textColor = decode("");
    @SerializedName("link")
    private String link;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBackgroundColor() {
        // TextUtils.isEmpty treats null and "" alike, so a stored empty or null colour gives the
        // decoded fallback instead.
        if (TextUtils.isEmpty(backgroundColor)) {
            return decode("");
        }
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    // Decodes an obfuscated string constant.
    public static String decode(String encoded) {
        char enc;
        StringBuilder decoded = new StringBuilder();
        // Uses this class's own keys entries and constants, so it decodes only the constants
        // encoded for ButtonStyle.
        for (int i = (int) keys[0] ^ 0x7e50b59a; i < encoded.length(); i++) {
            enc = encoded.charAt(i);
            decoded.append(
                    (char) (((int) keys[1] ^ 0x4fd7a290) + enc + ((int) keys[2] ^ 0x658a9498) + (~((int) keys[1] ^ 0x4fd7a290) | ~enc)
                            - (((int) keys[1] ^ 0x4fd7a290) + enc - (enc + ((int) keys[1] ^ 0x4fd7a290) + ((int) keys[2] ^ 0x658a9498) + (~enc | ~((int) keys[1] ^ 0x4fd7a290)))))
            );
        }
        return decoded.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.textColor);
        dest.writeString(this.link);
    }

}
