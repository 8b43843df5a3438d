// Stand-in for a type of the talriria face SDK (libFaceSdk's Java front; no source or registry package here).
package net.talriria.facesdk;

public class PipelineResult {
   private final QualityResult qualityResult;
   private final LivenessResult livenessResult;

   public PipelineResult(QualityResult qualityResult, LivenessResult livenessResult) {
      this.qualityResult = qualityResult; this.livenessResult = livenessResult;
   }

   public QualityResult getQualityResult() { return qualityResult; }

   public LivenessResult getLivenessResult() { return livenessResult; }
}
