package com.caldefen.biometric.ekyc.general.lang3;

public final class StringCleaner {
    private StringCleaner() {
    }

    /** The string without leading and trailing whitespace; "" for null. */
    public static String stripToEmpty(String text) {
        return text == null ? "" : text.strip();
    }
}
