// Stand-in for the BGR image value of the DOT vendor's shared library (com.bribetra.commons, not shipped here).
package com.bribetra.commons.img;

public class BgrImage {
    public final int width;
    public final int height;
    public final byte[] bytes;

    public BgrImage(int width, int height, byte[] bytes) {
        this.width = width;
        this.height = height;
        this.bytes = bytes;
    }
}
