/*
 * Holds raw bytes as given, with no copy made. toString prints only their length, for example
 * content.length=12.
 */
package com.bribetra.dot.nfc;

public final class OptionalDetails {
    private final byte[] content;

    private OptionalDetails(byte[] content) {
        this.content = content;
    }

    public static OptionalDetails of(byte[] content) {
        return new OptionalDetails(content);
    }

    public byte[] getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "OptionalDetails{" +
                "\ncontent.length=" + content.length +
                ",\n}";
    }
}
