/*
 * Pairs an image size with a packed byte buffer of three bytes per pixel. The constructor checks
 * that the buffer length matches the size.
 */
package com.bribetra.dot.face.image;

import com.bribetra.android.commons.image.ImageSize;
import com.bribetra.commons.img.BgrImage;

public final class BgrRawImage {

    private final ImageSize size;

    private final byte[] bytes;

    private BgrRawImage(ImageSize size, byte[] bytes) {
        if (null == size) {
            throw new IllegalArgumentException("'size' must not be null");
        }
        if (null == bytes) {
            throw new IllegalArgumentException("'bytes' must not be null");
        }
        // A 4x2 image has 8 pixels and needs exactly 24 bytes; any other length is rejected.
        if (bytes.length != (size.calculatePixelCount() * 3)) {
            throw new IllegalArgumentException("'bytes.length' must equals 'size.calculatePixelCount() * 3'");
        }
        this.size = size;
        this.bytes = bytes;
    }

    public static BgrRawImage of(ImageSize size, byte[] bytes) {
        return new BgrRawImage(size, bytes);
    }

    /**
     * Takes width, height and the byte array straight from the source, and the same null and
     * length checks then apply to them.
     */
    public static BgrRawImage of(BgrImage raw) {
        final ImageSize imageSize = ImageSize.of(raw.width, raw.height);
        return new BgrRawImage(imageSize, raw.bytes);
    }

    /**
     * Returns the stored array itself, so any write by the caller changes this image.
     */
    public byte[] getBytes() {
        return this.bytes;
    }

    public ImageSize getSize() {
        return this.size;
    }

    @Override
    public String toString() {
        return "BgrRawImage{" +
                "size=" + size +
                ", bytes.length=" + bytes.length +
                '}';
    }
}
