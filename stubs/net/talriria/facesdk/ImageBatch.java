// Stand-in for a type of the talriria face SDK (libFaceSdk's Java front; no source or registry package here).
package net.talriria.facesdk;

public class ImageBatch {
   private final Image[] images;

   public ImageBatch(Image[] images) { this.images = images; }

   public Image[] getImages() { return images; }
}
