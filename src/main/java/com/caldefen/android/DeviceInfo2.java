/*
 * Builds a device string once, when the class is first initialized, from Build.FINGERPRINT and a
 * second Build field looked up by reflection. initialize lets callers such as
 * CryptoUtil.generateSalt force that initialization to happen first.
 */
package com.caldefen.android;

import android.os.Build;

import java.nio.charset.StandardCharsets;

public final class DeviceInfo2 {

    static {
        final StringBuilder builder = new StringBuilder();
        final String fingerprint = Build.FINGERPRINT;
        // Each part is appended only when non-null, so a missing value shortens the string instead
        // of adding the text null.
        if (fingerprint != null) {
            builder.append(fingerprint);
        }

        String property = getBuildProperty();
        if (property != null) {
            builder.append(property);
        }
        builder.toString().getBytes(StandardCharsets.UTF_8);
    }

    // Empty on purpose: calling it makes sure the static initializer has run.
    public static void initialize() {
    }

    private static String getBuildProperty() {
        try {
            // The field name is resolved at run time; any reflection failure, such as the field
            // not existing on this Android version, yields null.
            return (String) Build.class.getField(decodeString("")).get(null);
        } catch (Exception e) {
        }
        return null;
    }

    // Each character is XOR-ed with a fixed key.
    public static String decodeString(String encoded) {
        StringBuilder decode = new StringBuilder();

        for (int i = 0; i < encoded.length(); i++) {
            decode.append((char) (encoded.charAt(i) ^ 0x180E));
        }

        return decode.toString();
    }

}
