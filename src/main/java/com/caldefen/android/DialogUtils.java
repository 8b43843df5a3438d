package com.caldefen.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.caldefen.android.internal.vguard.fullscreendialog.models.ButtonStyle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;
import java.util.List;

public class DialogUtils {

    private static final String TAG = "";
    public static final int UNKNOWN_COLOR = -1111111111;
    private static long[] keys = new long[13];

    static {
        keys[0] = -2084203437L;
        keys[1] = 2057257870L;
        keys[2] = 156397213L;
        keys[3] = 804667847L;
        keys[4] = 680772508L;
        keys[5] = 1566707437L;
        keys[6] = 68807216L;
        keys[7] = 30532264L;
        keys[8] = 1667899047L;
        keys[9] = 1324903213L;
        keys[10] = 1519040214L;
        keys[11] = 859480191L;
        keys[12] = 604808888L;
    }

    private DialogUtils() {
    }

    /**
     * Finishes off the dialog activities
     *
     * @param context The context used to send the Broadcast
     */
    public static void finishOffActivities(Context context) {
        Intent intent = new Intent(decodeString(""));
        localBroadcast(context, intent);
    }

    /**
     * Converts a dip value to pixels
     *
     * @param pixel The dimension in dip
     * @return the value in pixels
     */
    private static int dipToPx(int pixel) {
        return (int) TypedValue.applyDimension(
                (int) keys[9] ^ 0x4ef86b2c,
                pixel,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Parse the color in Color format
     *
     * @return the parsed color, or the unknown color if it can't be parsed
     */
    public static int parseColor(String color) {

        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return (int) keys[0] ^ 0x3e005e6a;
        }
    }

    /**
     * Apply roundButton to the alert dialog style
     *
     * @param button Button view item
     * @param color  The given color
     */
    private static void applyRoundButton(Button button, int color) {

        if (button != null && color != ((int) keys[0] ^ 0x3e005e6a)) {

            LinearLayout.LayoutParams buttonLayoutParams =
                    (LinearLayout.LayoutParams) button.getLayoutParams();

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(color);
            gradientDrawable.setCornerRadius(12);
            gradientDrawable.setStroke((int) keys[1] ^ 0x7a9f438c, color);

            button.setBackground(gradientDrawable);

            buttonLayoutParams.setMargins(
                    dipToPx((int) keys[2] ^ 0x9526e95),
                    dipToPx(5),
                    dipToPx((int) keys[2] ^ 0x9526e95),
                    dipToPx(5));

            button.setLayoutParams(buttonLayoutParams);
        }
    }

    /**
     * Apply ButtonStyle and given action
     *
     * @param button      Button View Item
     * @param buttonStyle The style of the button
     */
    public static void applyButtonStyle(Button button, ButtonStyle buttonStyle, Activity activity) {

        if (button != null && buttonStyle != null) {
            try {

                int backgroundColor = parseColor(buttonStyle.getBackgroundColor());
                applyRoundButton(button, backgroundColor);
                button.setText(buttonStyle.getText());

                int textColor = parseColor(buttonStyle.getTextColor());
                if (textColor != ((int) keys[0] ^ 0x3e005e6a)) {
                    button.setTextColor(textColor);
                }

                if (!TextUtils.isEmpty(buttonStyle.getLink())) {

                    button.setOnClickListener(
                            v -> activity.startActivity(
                                    new Intent(
                                            decodeString(""),
                                            Uri.parse(buttonStyle.getLink()))));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Apply icon alert to the dialog
     *
     * @param imageView      The image view item
     * @param drawableResIid The drawable id of the icon
     * @param activity       The activity whose application icon is the fallback
     */
    public static void applyIconAlert(ImageView imageView, int drawableResIid, Activity activity) {
        int defaultIcon = activity.getApplication().getApplicationInfo().icon;
        try {
            if (drawableResIid > 0) {
                imageView.setBackgroundResource(drawableResIid);
            } else if (defaultIcon > 0) {
                imageView.setBackgroundResource(defaultIcon);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Set message in HTML
     *
     * @param textView The textview item
     * @param html     The HTML String message
     */
    public static void setHtmlMessage(
            TextView textView,
            String html) {

        if (html.contains(decodeString(""))
                && Build.VERSION.SDK_INT > ((int) keys[3] ^ 0x2ff641df)) {

            html = replaceMessageWithCustomTag(html);
        }

        SpannableStringBuilder displayedText = addBullets(
                HtmlCompat
                        .fromHtml(
                                html,
                                (int) keys[4] ^ 0x2893c3a3,
                                null,
                                new HtmlTagHandler()));

        if (textView != null) {
            textView.setText(displayedText);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static String replaceMessageWithCustomTag(String html) {
        return html.replace(decodeString(""), decodeString(""))
                .replace(decodeString(""), decodeString(""))
                .replace(decodeString(""), decodeString(""))
                .replace(decodeString(""), decodeString(""))
                .replace(decodeString(""), decodeString(""))
                .replace(decodeString(""), decodeString(""));
    }


    /**
     * Replaces the bullet spans of the text with custom bullets
     *
     * @param text The spanned text
     * @return the text with the replaced bullets
     */
    private static SpannableStringBuilder addBullets(final Spanned text) {

        SpannableStringBuilder htmlSpannableStringBuilder = new SpannableStringBuilder(text);
        BulletSpan[] bullets =
                htmlSpannableStringBuilder.getSpans(
                        (int) keys[5] ^ 0x5d620eed,
                        htmlSpannableStringBuilder.length(),
                        BulletSpan.class);
        if (bullets != null) {
            for (BulletSpan bullet : bullets) {
                int start = htmlSpannableStringBuilder.getSpanStart(bullet);
                int end = htmlSpannableStringBuilder.getSpanEnd(bullet);
                htmlSpannableStringBuilder.removeSpan(bullet);
                htmlSpannableStringBuilder.setSpan(
                        new RoundBulletSpan(
                                dipToPx((int) keys[6] ^ 0x419ea33),
                                dipToPx((int) keys[7] ^ 0x1d1e2a4),
                                (int) keys[5] ^ 0x5d620eed),
                        start,
                        end,
                        (int) keys[8] ^ 0x636a1eb6);
            }
        }

        return htmlSpannableStringBuilder;
    }

    /**
     * Sending local Broadcast
     *
     * @param context The context used to send the Broadcast
     * @param intent  The Intent to broadcast
     */
    public static void localBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Decode the string
     *
     * @param encoded The encoded string
     * @return decoded String
     */
    public static String decodeString(String encoded) {
        int state = (int) keys[11] ^ 0x333aed61;
        StringBuilder decodedString = new StringBuilder();
        long stepKey;
        int notIndex;

        // Each character is XOR-ed with the next value of a 16-bit shift register
        for (int x = (int) keys[5] ^ 0x5d620eed; x < encoded.length(); x = x + ((int) stepKey ^ 0x4ef86b2c)
                + ((int) stepKey ^ 0x4ef86b2c) + (~((int) stepKey ^ 0x4ef86b2c) | notIndex) + (((int) stepKey ^ 0x4ef86b2c) + x
                - (((int) stepKey ^ 0x4ef86b2c) + x + ((int) stepKey ^ 0x4ef86b2c) + (~((int) stepKey ^ 0x4ef86b2c) | notIndex)))) {
            int feedback = state >> ((int) keys[5] ^ 0x5d620eed) ^ state >> ((int) keys[1] ^ 0x7a9f438c)
                    ^ state >> ((int) keys[6] ^ 0x419ea33) ^ state >> 5;
            long shiftKey = keys[9];
            state = (char) (state >> ((int) shiftKey ^ 0x4ef86b2c)
                    | (char) (feedback & ((int) shiftKey ^ 0x4ef86b2c)) << ((int) keys[12] ^ 0x240ca6b7));
            char encodedChar = encoded.charAt(x);
            int sum = encodedChar + state;
            long mixKey = keys[9];
            int notBoth = ~encodedChar | ~state;
            decodedString.append((char) (((int) mixKey ^ 0x4ef86b2c) + sum + notBoth - (sum - (((int) mixKey ^ 0x4ef86b2c) + sum + notBoth))));
            stepKey = keys[9];
            notIndex = ~x;
        }
        return decodedString.toString();
    }

    /**
     * Retrieve Parcelable data from Bundle
     *
     * @param bundle which contains the Parcelable
     * @param key    The key of the bundle
     * @param cls    The class type of the parcelable
     */
    public static <T extends Parcelable> T getParcelable(
            Bundle bundle,
            String key,
            Class<T> cls) {
        if (Build.VERSION.SDK_INT > ((int) keys[10] ^ 0x5a8ab6f7)) {
            return bundle.getParcelable(key, cls);
        }

        return bundle.getParcelable(key);
    }

    /**
     * Retrieve Serializable data from Bundle
     *
     * @param bundle which contains Serializable data
     * @param key    The key of the bundle
     * @param cls    The class type of the serializable
     */
    public static <T extends Serializable> T getSerializable(
            Bundle bundle,
            String key,
            Class<T> cls) {
        if (Build.VERSION.SDK_INT > ((int) keys[10] ^ 0x5a8ab6f7)) {
            return bundle.getSerializable(key, cls);
        }

        return (T) bundle.getSerializable(key);
    }

    /**
     * Retrieve a Parcelable ArrayList from Bundle
     *
     * @param bundle      which contains Parcelable ArrayList
     * @param key         The key of the bundle
     * @param classObject The class type of the Parcelable ArrayList
     * @param <DataT>     The Parcelable
     */
    public static <DataT extends Parcelable> List<DataT> getParcelableArrayList(
            Bundle bundle,
            String key,
            Class<DataT> classObject) {

        if (Build.VERSION.SDK_INT > ((int) keys[10] ^ 0x5a8ab6f7)) {
            return bundle.getParcelableArrayList(key, classObject);
        }

        return bundle.getParcelableArrayList(key);
    }

    /**
     * Read Parcelable data from a Parcel
     *
     * @param parcel      which contains the Parcelable
     * @param classObject The class type of the Parcelable
     */
    public static <T extends Parcelable> T readParcelable(
            Parcel parcel,
            Class<T> classObject) {

        if (Build.VERSION.SDK_INT >= ((int) keys[10] ^ 0x5a8ab6f7)) {
            return parcel.readParcelable(
                    classObject.getClassLoader(),
                    classObject);
        }

        return parcel.readParcelable(classObject.getClassLoader());
    }

}
