// Stand-in for a type of the talriria face SDK (libFaceSdk's Java front; no source or registry package here).
package net.talriria.facesdk;

public class QualityResult {
   private final float score;

   public QualityResult(float score) { this.score = score; }

   public float getScore() { return score; }
}
