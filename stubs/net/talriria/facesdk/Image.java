// Stand-in for a type of the talriria face SDK (libFaceSdk's Java front; no source or registry package here).
package net.talriria.facesdk;

public class Image {
   private final byte[] data;
   private final int width;
   private final int height;
   private final int colorEncoding;

   public Image(byte[] data, int width, int height, int colorEncoding) {
      this.data = data; this.width = width; this.height = height; this.colorEncoding = colorEncoding;
   }

   public byte[] getData() { return data; }

   public int getWidth() { return width; }

   public int getHeight() { return height; }

   public int getColorEncoding() { return colorEncoding; }
}
