// Stand-in for a type of the talriria face SDK (libFaceSdk's Java front; no source or registry package here).
package net.talriria.facesdk;

public class LivenessResult {
   private final float score;
   private final float probability;

   public LivenessResult(float score, float probability) { this.score = score; this.probability = probability; }

   public float getScore() { return score; }

   public float getProbability() { return probability; }
}
