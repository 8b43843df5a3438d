/*
 * Immutable record of one detected face: its key points, bounding box, head pose, interpupillary
 * distance and occlusion probability. Each is exposed through a getter that returns the stored
 * reference or value.
 */
package net.talriria.facesdk;

public class FaceParameters {
   private final BoundingBox boundingBox;
   private final HeadPose headPose;
   private final float interpupillaryDistance;
   private final KeyPoints keyPoints;
   private final float occlusionProbability;

   /**
    * The argument order differs from the field order. Key points come first, and the two trailing
    * floats are distance then occlusion probability, so swapping them still compiles.
    */
   public FaceParameters(KeyPoints keyPoints, BoundingBox boundingBox, HeadPose headPose, float interpupillaryDistance, float occlusionProbability) {
      this.keyPoints = keyPoints;
      this.boundingBox = boundingBox;
      this.headPose = headPose;
      this.interpupillaryDistance = interpupillaryDistance;
      this.occlusionProbability = occlusionProbability;
   }

   public BoundingBox getBoundingBox() {
      return this.boundingBox;
   }

   public HeadPose getHeadPose() {
      return this.headPose;
   }

   public float getInterpupillaryDistance() {
      return this.interpupillaryDistance;
   }

   public KeyPoints getKeyPoints() {
      return this.keyPoints;
   }

   public float getOcclusionProbability() {
      return this.occlusionProbability;
   }

   @Override
   public String toString() {
      // Nested parts print through each component's own toString.
      StringBuilder builder = new StringBuilder();
      builder.append("FaceParameters{keyPoints=");
      builder.append(this.keyPoints);
      builder.append(", boundingBox=");
      builder.append(this.boundingBox);
      builder.append(", headPose=");
      builder.append(this.headPose);
      builder.append(", interpupillaryDistance=");
      builder.append(this.interpupillaryDistance);
      builder.append(", occlusionProbability=");
      builder.append(this.occlusionProbability);
      builder.append('}');
      return builder.toString();
   }
}
