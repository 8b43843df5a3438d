// Stand-in for the native library loader of the vendor's engine front (com.bribetra.dot.face.iface, not shipped
// here): the stand-in engine is plain Java, so there is no library to load.
package com.bribetra.dot.face.iface;

public final class j {
    private j() {
    }

    public static void a() {
    }
}
