// Stand-in for libFaceSdk's liveness pipeline, the native side of net.talriria.facesdk.Pipeline: a pipeline
// is a handle to its config file's name; each image's quality is the spread of its grey levels and its
// liveness probability the fine texture (mean neighbour difference) a printed or replayed face loses.
package shadows.facesdk;

import net.talriria.facesdk.FaceException;
import net.talriria.facesdk.Image;
import net.talriria.facesdk.InitConfig;
import net.talriria.facesdk.LivenessResult;
import net.talriria.facesdk.Meta;
import net.talriria.facesdk.OptionalResult;
import net.talriria.facesdk.Pipeline;
import net.talriria.facesdk.PipelineResult;
import net.talriria.facesdk.QualityResult;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(Pipeline.class)
public class ShadowPipeline {
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, File> PIPELINES = new ConcurrentHashMap<>();
    @RealObject private Pipeline pipeline;

    @Implementation
    protected static long init(String configName, InitConfig config) {
        long handle = HANDLES.incrementAndGet();
        PIPELINES.put(handle, new File(config.getDir(), config.getConfigName()));
        return handle;
    }

    @Implementation
    protected OptionalResult<PipelineResult>[] checkLivenessBatch1(Image[] images, Meta[] metas) {
        if (!PIPELINES.containsKey((Long) ReflectionHelpers.getField(pipeline, "nativeAddress")))
            throw new FaceException(FaceException.Status.NULLPTR, "pipeline released");
        @SuppressWarnings("unchecked")
        OptionalResult<PipelineResult>[] results = new OptionalResult[images.length];
        for (int i = 0; i < images.length; i++) results[i] = check(images[i]);
        return results;
    }

    private static OptionalResult<PipelineResult> check(Image image) {
        int w = image.getWidth(), h = image.getHeight(), bytes = image.getColorEncoding() == 2 ? 4 : 3;
        byte[] data = image.getData();
        if (data == null || w <= 0 || h <= 0 || data.length < w * h * bytes)
            return new OptionalResult<>(null, new FaceException(FaceException.Status.FAILED_TO_READ_IMAGE, "bad image"));
        double sum = 0, squares = 0, texture = 0;
        for (int p = 0, previous = 0; p < w * h; p++) {
            int grey = ((data[p * bytes] & 0xff) + (data[p * bytes + 1] & 0xff) + (data[p * bytes + 2] & 0xff)) / 3;
            sum += grey;
            squares += grey * grey;
            if (p % w != 0) texture += Math.abs(grey - previous);
            previous = grey;
        }
        double mean = sum / (w * h), spread = Math.sqrt(Math.max(0, squares / (w * h) - mean * mean));
        if (spread < 8) return new OptionalResult<>(null, new FaceException(FaceException.Status.FACE_NOT_FOUND, "no face"));
        float quality = (float) Math.min(1, spread / 64), probability = (float) Math.min(1, texture / (w * h) / 4);
        return new OptionalResult<>(new PipelineResult(new QualityResult(quality),
                new LivenessResult(probability, probability)), null);
    }

    @Implementation
    protected void release(boolean finalizing) {
        PIPELINES.remove((Long) ReflectionHelpers.getField(pipeline, "nativeAddress"));
    }
}
