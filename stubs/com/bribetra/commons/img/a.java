// Stand-in for the raw BGR image of the DOT vendor's shared library (com.bribetra.commons, not shipped here):
// a = width, b = height, c = BGR bytes.
package com.bribetra.commons.img;

public final class a {
    public final int a;
    public final int b;
    public final byte[] c;

    public a(int width, int height, byte[] bgr) {
        this.a = width;
        this.b = height;
        this.c = bgr;
    }
}
