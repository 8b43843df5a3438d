/*
 * Immutable holder for the faces found in one image plus an orientation value, as returned by
 * DetectEngine.detect. getFaces returns the stored array itself.
 */
package net.talriria.facesdk;

public class DetectionResult {
   private final FaceParameters[] faces;
   private final int orientation;

   public DetectionResult(FaceParameters[] faces, int orientation) {
      this.faces = faces;
      this.orientation = orientation;
   }

   public FaceParameters[] getFaces() {
      return this.faces;
   }

   public int getOrientation() {
      return this.orientation;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("DetectionResult{faces=");
      builder.append(this.faces);
      builder.append(", orientation=");
      builder.append(this.orientation);
      builder.append('}');
      return builder.toString();
   }
}
