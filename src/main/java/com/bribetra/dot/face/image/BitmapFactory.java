/*
 * Turns a BgrRawImage back into an ARGB_8888 Android bitmap. Each group of three bytes is packed
 * into one opaque int pixel, and the ints are copied into a new bitmap of the image's size.
 */
package com.bribetra.dot.face.image;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.IntBuffer;

public final class BitmapFactory {

    private BitmapFactory() {
    }

    public static Bitmap create(BgrRawImage bgrRawImage) {
        if (null == bgrRawImage) {
            throw new IllegalArgumentException("'bgrRawImage' must not be null");
        }

        final Buffer buffer = createBuffer(bgrRawImage.getBytes());
        final Bitmap bitmap = Bitmap.createBitmap(bgrRawImage.getSize().getWidth(), bgrRawImage.getSize().getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);

        return bitmap;
    }

    /**
     * Puts the bytes at i, i+1 and i+2 into bits 16-23, 8-15 and 0-7 under a top byte of 0xFF, so
     * bytes 0x22, 0x33, 0x44 become 0xFF223344. Masking with 0xff stops sign extension of negative
     * bytes. The pixel count is length / 3, which BgrRawImage keeps exact.
     */
    private static int[] createBitmapPixels(byte[] bgrRawImageBytes) {
        final byte a = (byte) 255;

        int[] pixels = new int[bgrRawImageBytes.length / 3];
        for (int i = 0; i < bgrRawImageBytes.length; i+=3) {
            byte r = bgrRawImageBytes[i];
            byte g = bgrRawImageBytes[i +1];
            byte b = bgrRawImageBytes[i+2];
            pixels[i/3] = (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 |  (b & 0xff);
        }
        return pixels;
    }

    private static Buffer createBuffer(byte[] bgrRawImageBytes) {
        return IntBuffer.wrap(createBitmapPixels(bgrRawImageBytes));
    }
}
