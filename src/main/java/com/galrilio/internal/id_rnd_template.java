/*
 * Holds a face SDK Pipeline that init_template must create before talririaLivenes runs, since that
 * method uses it without a null check. talririaLivenes scores one RGB frame, copies the figures
 * into the current logs when it can, and returns them.
 */
package com.galrilio.internal;

import android.content.Context;

import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.internal.utility.manager.DataManager;

import java.io.File;

import net.talriria.android.media.AssetsExtractor;
import net.talriria.facesdk.ColorEncoding;
import net.talriria.facesdk.Image;
import net.talriria.facesdk.InitConfig;
import net.talriria.facesdk.Meta;
import net.talriria.facesdk.Pipeline;
import net.talriria.facesdk.PipelineResult;
import net.talriria.facesdk.QualityResult;

public class id_rnd_template {

    private Pipeline mPipeline;

    public Pipeline getPipeline() {
        return mPipeline;
    }

    public id_rnd_template() {
        DLog.d("roc_get_host_id", "Constructor called");
    }

    /**
     * Expects RGB888 bytes, three per pixel, so a 640 by 480 frame needs 921600 bytes; the
     * parameters arrive as height then width, but Image takes width first.
     */
    public double[] talririaLivenes(byte[] frame,int height, int width){
        Image img = new Image(frame, width, height, ColorEncoding.RGB888.getValue());
        Meta meta = new Meta();
        meta.setOs(Meta.Os.ANDROID);
        // The frame is sent as a batch of one, so only element 0 of the result array is read and
        // cast to PipelineResult.
        PipelineResult rlt = (PipelineResult) mPipeline.checkLivenessBatch(new Image[]{img}, new Meta[]{meta})[0].getValue();
        QualityResult qualityResult = rlt.getQualityResult();
        double livenessPrediction = rlt.getLivenessResult().getProbability();
        double facequality = qualityResult.getScore();
        // Logging failures are swallowed so the scores are still returned.
        try {
            DataManager.getInstance().getCurrentLogs().setLivenessScore(rlt.getLivenessResult().getScore());
            DataManager.getInstance().getCurrentLogs().setQuality((float) facequality);
            DataManager.getInstance().getCurrentLogs().setProbabilityScore(livenessPrediction);
        }catch (Exception e){
            DLog.d("TAG",  "paralelltn processLiveness ignore set to logdata:"+e.getMessage());
        }
        return new double[]{livenessPrediction, facequality};
    }

    public void init_template(Context context) {
        String assetDir = new AssetsExtractor(context.getApplicationContext()).extractAssets().getPath();
        mPipeline = new Pipeline("ConfigurablePipeline", new InitConfig(new File(assetDir, "data/pipelines/").toString(), "demetra.conf"));
        DLog.d("id_rnd_template", "initINDR pipeline:" + mPipeline);
    }


}
