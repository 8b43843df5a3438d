// Stand-in for a type of the talriria face SDK (libFaceSdk's Java front; no source or registry package here).
package net.talriria.facesdk;

public class BoundingBox {
   private final float x, y, width, height;

   public BoundingBox(float x, float y, float width, float height) { this.x = x; this.y = y; this.width = width; this.height = height; }

   public float getX() { return x; }

   public float getY() { return y; }

   public float getWidth() { return width; }

   public float getHeight() { return height; }
}
