/*
 * Native liveness checker. Public overloads forward single images or an ImageBatch to private
 * native methods and build a fresh default Meta when none is given. Batch calls return one
 * optional result per image.
 */
package net.talriria.facesdk;

public class Pipeline extends FaceSdkNativePeer {
   public Pipeline(String configName, InitConfig config) {
      super(init(configName, config));
   }

   private native PipelineResult checkLiveness1(Image image, Meta meta);

   private native PipelineResult checkLiveness2(ImageBatch batch, Meta meta);

   private native OptionalResult<PipelineResult>[] checkLivenessBatch1(Image[] images, Meta[] metas);

   private static native long init(String configName, InitConfig config);

   public PipelineResult checkLiveness(Image image) {
      return this.checkLiveness1(image, new Meta());
   }

   public PipelineResult checkLiveness(Image image, Meta meta) {
      return this.checkLiveness1(image, meta);
   }

   public PipelineResult checkLiveness(ImageBatch batch) {
      return this.checkLiveness2(batch, new Meta());
   }

   public PipelineResult checkLiveness(ImageBatch batch, Meta meta) {
      return this.checkLiveness2(batch, meta);
   }

   public OptionalResult<PipelineResult>[] checkLivenessBatch(Image[] images) {
      // Unlike the single-image overloads, this builds no default Meta. It passes a null array to
      // native code instead of one Meta per image.
      return this.checkLivenessBatch1(images, (Meta[])null);
   }

   public OptionalResult<PipelineResult>[] checkLivenessBatch(Image[] images, Meta[] metas) {
      return this.checkLivenessBatch1(images, metas);
   }

   @Override
   protected native void release(boolean finalizing);
}
