package com.bribetra.dot.face.similarity;

/** A face template made by the engine. */
public final class Template {
    private final byte[] bytes;

    private Template(byte[] bytes) {
        this.bytes = bytes;
    }

    public static Template of(byte[] bytes) {
        return new Template(bytes);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
