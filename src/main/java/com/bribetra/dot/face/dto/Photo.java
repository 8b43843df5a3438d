package com.bribetra.dot.face.dto;

/** A photo as BGR bytes, 3 a pixel. */
public final class Photo {
    public final int width;
    public final int height;
    public final byte[] bgr;

    public Photo(int width, int height, byte[] bgr) {
        this.width = width;
        this.height = height;
        this.bgr = bgr;
    }
}
