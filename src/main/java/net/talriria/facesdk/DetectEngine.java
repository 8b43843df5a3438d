/*
 * Native face detector. The constructor stores the handle returned by init, and detection runs on
 * single images or arrays, giving either full results or bounding boxes only, with per-image
 * optional results for batches.
 */
package net.talriria.facesdk;

public class DetectEngine extends FaceSdkNativePeer {
   public DetectEngine(String configName, InitConfig config) {
      super(init(configName, config));
   }

   private static native long init(String configName, InitConfig config);

   public native DetectionResult detect(Image image);

   public native OptionalResult<DetectionResult>[] detectBatch(Image[] images);

   public native BoundingBox[] detectOnlyBoundingBox(Image image);

   public native OptionalResult<BoundingBox[]>[] detectOnlyBoundingBoxBatch(Image[] images);

   @Override
   protected native void release(boolean finalizing);
}
