/*
 * A Parcelable dialog style that Gson can fill, holding three colour strings and two nested
 * ButtonStyle objects. Gson maps the JSON key "secondaryButton" to the field secondButton.
 * writeToParcel writes the three strings and then the main and second buttons, and the Parcel
 * constructor reads them back in that order. Nested buttons go out through writeParcelable and
 * come back through DialogUtils.readParcelable, so the two calls must stay paired. The colour
 * defaults come from decoded constants, while the buttons have no default.
 */
package com.caldefen.android.internal.vguard.fullscreendialog.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.VKDialogStyleCreator;
import com.caldefen.android.DialogUtils;

import com.google.gson.annotations.SerializedName;

public class VKDialogStyle implements Parcelable {

    public VKDialogStyle(Parcel in) {
        this.backgroundColor = in.readString();
        this.titleColor = in.readString();
        this.messageBackgroundColor = in.readString();
        // The buttons were written with writeParcelable rather than writeString, so they are read
        // with the helper, main before second, to keep the stream aligned.
        this.mainButton = DialogUtils.readParcelable(in, ButtonStyle.class);
        this.secondButton = DialogUtils.readParcelable(in, ButtonStyle.class);
    }

    @Override
    public int describeContents() {
        return (int) keys[0] ^ 0x63cf3fa8;
    }

    private static long[] keys = {1674526632, 916923591, 1692974769};
    /**
     * Android reads this static CREATOR field when it rebuilds a VKDialogStyle from a Parcel.
     */
    public static final Parcelable.Creator<VKDialogStyle> CREATOR = new VKDialogStyleCreator();

    @SerializedName("backgroundColor")
    private String backgroundColor = decode("");
    @SerializedName("mainButton")
    private ButtonStyle mainButton;
    /**
     * The JSON key differs from the field name, so renaming the field is safe but changing the
     * annotation changes the expected JSON.
     */
    @SerializedName("secondaryButton")
    private ButtonStyle secondButton;
    @SerializedName("titleColor")
    private String titleColor = decode("");
    @SerializedName("messageBackgroundColor")
    private String messageBackgroundColor = decode("");

    /**
     * Leaves the colours at their decoded defaults and both buttons null until a setter or Gson
     * fills them.
     */
    public VKDialogStyle() {
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public ButtonStyle getMainButton() {
        return mainButton;
    }

    public void setMainButton(ButtonStyle mainButton) {
        this.mainButton = mainButton;
    }

    public ButtonStyle getSecondButton() {
        return secondButton;
    }

    public void setSecondButton(ButtonStyle secondButton) {
        this.secondButton = secondButton;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getMessageBackgroundColor() {
        return messageBackgroundColor;
    }

    public void setMessageBackgroundColor(String messageBackgroundColor) {
        this.messageBackgroundColor = messageBackgroundColor;
    }

    // Decodes an obfuscated string constant.
    public static String decode(String encoded) {
        char enc;
        StringBuilder decoded = new StringBuilder();
        // Uses this class's own keys entries and constants in the same per-character scheme as
        // ButtonStyle. The output has one character for each input character from the start index
        // on.
        for (int i = (int) keys[0] ^ 0x63cf3fa8; i < encoded.length(); i++) {
            enc = encoded.charAt(i);
            decoded.append(
                    (char) (((int) keys[1] ^ 0x36a70ee1) + enc + ((int) keys[2] ^ 0x64e8beb0) + (~((int) keys[1] ^ 0x36a70ee1) | ~enc)
                            - (((int) keys[1] ^ 0x36a70ee1) + enc - (enc + ((int) keys[1] ^ 0x36a70ee1) + ((int) keys[2] ^ 0x64e8beb0) + (~enc | ~((int) keys[1] ^ 0x36a70ee1)))))
            );
        }
        return decoded.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.backgroundColor);
        dest.writeString(this.titleColor);
        dest.writeString(this.messageBackgroundColor);
        // Parcel.writeParcelable writes the object's class name before its contents and accepts
        // null, so a missing button is written as a null marker.
        dest.writeParcelable(this.mainButton, flags);
        dest.writeParcelable(this.secondButton, flags);
    }
}
