/*
 * Native image-quality checker. The constructor stores the handle from init, and checks run on one
 * image or on an array with per-image optional results.
 */
package net.talriria.facesdk;

public class QualityEngine extends FaceSdkNativePeer {
   public QualityEngine(String configName, InitConfig config) {
      super(init(configName, config));
   }

   private static native long init(String configName, InitConfig config);

   public native QualityResult checkQuality(Image image);

   public native OptionalResult<QualityResult>[] checkQualityBatch(Image[] images);

   @Override
   protected native void release(boolean finalizing);
}
