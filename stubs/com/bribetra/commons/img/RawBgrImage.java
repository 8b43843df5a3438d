// Stand-in for the raw BGR image value of the DOT vendor's shared library (com.bribetra.commons, not shipped here).
package com.bribetra.commons.img;

public final class RawBgrImage extends BgrImage {
    public RawBgrImage(int width, int height, byte[] bytes) {
        super(width, height, bytes);
    }
}
