/*
 * Builds BgrRawImage values from three sources: an ARGB_8888 Android bitmap, a RawBgrImage, or a
 * Photo first turned into a RawBgrImage by PhotoUtils. The bitmap path copies the pixels into an
 * int buffer, one int per pixel, and then repacks each int as three bytes.
 */
package com.bribetra.dot.face.image;

import android.graphics.Bitmap;

import com.bribetra.android.commons.image.ImageSize;
import com.bribetra.commons.img.RawBgrImage;
import com.bribetra.dot.face.dto.Photo;
import com.bribetra.dot.face.internal.utils.PhotoUtils;

import java.nio.IntBuffer;

public final class BgrRawImageFactory {

    private BgrRawImageFactory() {
    }

    public static BgrRawImage create(Bitmap bitmap) {
        if (null == bitmap) {
            throw new IllegalArgumentException("'bitmap' must not be null");
        }
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("'bitmap.getConfig()' must be ARGB_8888");
        }

        // ARGB_8888 stores four bytes per pixel, so width*height ints hold the whole bitmap for
        // copyPixelsToBuffer.
        final IntBuffer buffer = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);

        final byte[] rawImageBytes = createRawImageBytes(buffer.array());
        return BgrRawImage.of(ImageSize.of(bitmap.getWidth(), bitmap.getHeight()), rawImageBytes);
    }

    public static BgrRawImage create(RawBgrImage rawBgrImage) {
        if (null == rawBgrImage) {
            throw new IllegalArgumentException("'rawBGRImage' must not be null");
        }
        return BgrRawImage.of(ImageSize.of(rawBgrImage.width, rawBgrImage.height), rawBgrImage.bytes);
    }

    public static BgrRawImage create(Photo photo) {
        if (null == photo) {
            throw new IllegalArgumentException("'photo' must not be null");
        }
        // Converts the photo, then goes through the RawBgrImage overload, so the same size and
        // length rules apply.
        return create(PhotoUtils.toRawBgrImage(photo));
    }

    /**
     * Keeps bits 16-23, 8-15 and 0-7 of each int as three bytes in a row and drops bits 24-31; for
     * example, 0x11223344 becomes 0x22, 0x33, 0x44.
     */
    private static byte[] createRawImageBytes(int[] bitmapPixels) {
        final byte[] bytes = new byte[bitmapPixels.length * 3];

        for (int i = 0; i < bitmapPixels.length; i++) {
            int pixel = bitmapPixels[i];

            final int index = i * 3;
            bytes[index] = (byte) (pixel >> 16);
            bytes[index + 1] = (byte) (pixel >> 8);
            bytes[index + 2] = (byte) pixel;
        }

        return bytes;
    }
}
