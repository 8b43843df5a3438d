/*
 * Holds four string parts and renders them as one string ending in a brace. Each part is wrapped
 * in single quotes and preceded by its own decoded label.
 */
package com.caldefen.android;

public final class ThreatDescriptor {
    public String part1;
    public String part2;
    public String part3;
    public String part4;

    // Each character is XOR-ed with a fixed key.
    public static String decodeString(String encoded) {
        StringBuilder decode = new StringBuilder();
        for (int i = 0; i < encoded.length(); i++) {
            decode.append((char) (encoded.charAt(i) ^ 0x7EC3));
        }
        return decode.toString();
    }

    @Override
    public String toString() {
        // A null part appears as the text null, because StringBuilder.append writes that for a
        // null String.
        return new StringBuilder(decodeString("")).append(part1).append('\'').append(decodeString("")).append(part2).append('\'').append(decodeString("")).append(part3).append('\'').append(decodeString("")).append(part4).append('}').toString();
    }
}
