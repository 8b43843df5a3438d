package com.caldefen.android.vtap;

import java.util.Arrays;

/** Byte helpers for TA output buffers. */
final class ByteUtils {
    private ByteUtils() {
    }

    /** The buffer without its trailing zero bytes. */
    static byte[] unpad(byte[] data) {
        int end = data.length;
        while (end > 0 && data[end - 1] == 0) {
            end--;
        }
        return Arrays.copyOf(data, end);
    }
}
