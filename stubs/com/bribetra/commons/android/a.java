// Stand-in for the bitmap converter of the DOT vendor's shared Android library (com.bribetra.commons, not shipped
// here): a bitmap as a raw BGR image.
package com.bribetra.commons.android;

import android.graphics.Bitmap;

public final class a {
    private a() {
    }

    public static com.bribetra.commons.img.a a(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        byte[] bgr = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            bgr[3 * i] = (byte) pixels[i];
            bgr[3 * i + 1] = (byte) (pixels[i] >> 8);
            bgr[3 * i + 2] = (byte) (pixels[i] >> 16);
        }
        return new com.bribetra.commons.img.a(bitmap.getWidth(), bitmap.getHeight(), bgr);
    }
}
