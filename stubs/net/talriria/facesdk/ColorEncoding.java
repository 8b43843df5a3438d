// Stand-in for a type of the talriria face SDK (libFaceSdk's Java front; no source or registry package here).
package net.talriria.facesdk;

public enum ColorEncoding {
   RGB888(0), BGR888(1), RGBA8888(2), GRAY(3);

   private final int value;

   ColorEncoding(int value) { this.value = value; }

   public int getValue() { return value; }
}
