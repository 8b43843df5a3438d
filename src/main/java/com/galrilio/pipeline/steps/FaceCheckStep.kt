/*
 * Runs a liveness check on the current frame once lighting has passed, waiting two seconds after
 * startStepTime and giving up after the inherited timeout, which is counted from the first call
 * that gets past the delay. Each call that reaches the core records a LivenessCheckFrame in
 * registration or pre-registration metadata and marks the FACE check item. For the PRE type the
 * step passes only after a configured number of passing frames has accumulated in passedTime
 * across calls. A pass then sets isFaceCheckPassed and starts the next step's timer. Guard
 * conditions, device movement and timeout all return false.
 */
package com.galrilio.pipeline.steps

import com.galrilio.external.EventType
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.ZFUtil
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.pipeline.PipelineContext
import com.galrilio.pipeline.Type
import com.galrilio.pipeline.view.ZFImageCheckType
import com.galrilio.troubleshooting.LivenessCheckFrame

class FaceCheckStep : IPipelineStep() {

    /**
     * Milliseconds after startStepTime during which execute returns false without touching the
     * core.
     */
    override fun delayBeforeExecute(): Int {
        return 2000
    }

    /**
     * Counts passing liveness frames over this instance's lifetime; nothing here resets it, so for
     * PRE it accumulates across calls.
     */
    var passedTime = 0
    override fun execute(pipelineContext: PipelineContext): Boolean {
        DLog.d("FaceCheckStep", "FaceCheckStep  execute tobe pipelineContext:$pipelineContext")
        // Nothing runs until lighting has passed, and a set isCheckingFrame blocks further calls;
        // this method sets that flag below, but nothing here clears it.
        if (!pipelineContext.isLightingCheckPassed || pipelineContext.isCheckingFrame) return false
        if (pipelineContext.isFaceCheckPassed) return false
        val currentTime = System.currentTimeMillis()
        // Example: with startStepTime 10000 and the 2000 ms delay, every call before 12000 returns
        // false.
        if (currentTime - startStepTime < delayBeforeExecute()) return false
        // A value of -1 means the timeout clock has not started; the first call past the delay
        // starts it and stamps startFaceCheck.
        if (startProcessStepTime == -1L) {
            startProcessStepTime = System.currentTimeMillis()
            DataManager.getInstance().zeroFaceResult.eventDetail.startFaceCheck = ZFUtil.getCurrentTimeStamp()
        }
        val processedTime: Long = System.currentTimeMillis() - startProcessStepTime
        DLog.d("FaceCheckStep", "FaceCheckStep  execute processedTime:$processedTime &timeout:$timeout")
        // Example: with a timeout of 5000 and a clock start of 12000, any call at 17000 or later
        // stops the pipeline; the clock returns to -1 so a later run starts afresh.
        if (processedTime >= timeout) {
            // Timeout case
            startProcessStepTime = -1L
            DLog.d("FaceCheckStep", "FaceCheckStep  executePreflightCheckSteps timeout case internal type")
            pipelineContext.forceStopPipeLine = true
            pipelineContext.markedTimeOut = true
            pipelineContext.eventType = EventType.PREFLIGHT_CHECK_FACE_FAILED
            DataManager.getInstance().zeroFaceResult.eventDetail.errorThrownAt = ZFUtil.getCurrentTimeStamp()
            DataManager.getInstance().zeroFaceResult.eventDetail.eventDetailError = "PreflightFaceCheckTimeout"
            return false
        }
        // Movement fails the check with code 131 before any frame is processed, and the timeout
        // clock keeps running.
        if (pipelineContext.accelerationDetected) {
            // Device moved during the check
            pipelineContext.errorCode = 131
            updatePipelineContextWithResult(false, pipelineContext)
            return false
        }

        pipelineContext.isCheckingFrame = true

        val livenessThreshold = DataManager.getInstance().zfConfigInternalSetting.defaultConfigurations.rocLivenessThreshold
        val imageBufferData = pipelineContext.image?.mainImageData
        val zeroCore = pipelineContext.zeroCore
        val lc = LivenessCheckFrame()
        lc.checkAt = ZFUtil.getCurrentTimeStamp()

        // The core's C code becomes the context errorCode, and only state code 7011 counts as a
        // failed frame; every other state code passes.
        val response = Utils.processLivenessNew(imageBufferData, livenessThreshold, zeroCore)
        pipelineContext.errorCode = response.livenessCCoreCode.toInt()
        pipelineContext.exceptionMessage = response.livenessError
        var livenessCheckPassed = response.livenesstateCode != 7011

        val livenessError = response.livenessError
        // A failure to store the log value is only logged, so it cannot abort the check.
        try {
            DataManager.getInstance().currentLogs.livenessError = livenessError
        } catch (ex: Exception) {
            DLog.d("FaceCheckStep", "ignore set data log value:" + ex.message)
        }

        if (livenessCheckPassed) passedTime++
        lc.status = if (livenessCheckPassed) "passed" else "failed"
        val score = response.livenessScore
        DLog.d("FaceCheckStep", "ignore set data log livenessScore:$score")

        // The count of images processed so far serves as the frame index in the record.
        lc.frame = DataManager.getInstance().imageProceededNums
        lc.livenessScore = score.toDouble()
        lc.gaussianBlur = response.gausianBlur.toDouble()
        lc.iOD = response.iDO.toDouble()

        //Update eyes data
        lc.leftEye = DataManager.getInstance().currentLogs.leftEye
        lc.rightEye = DataManager.getInstance().currentLogs.rightEye

        // REGISTER requires registration metadata to exist, as the !! throws NullPointerException
        // otherwise; other types append only when the pre-registration liveness list exists.
        if (pipelineContext.type == Type.REGISTER) {
            val randomLivenessData = DataManager.getInstance().zeroFaceResult.eventDetail.metaData.registration!!.randomLivenessData
            randomLivenessData.add(lc)
        } else {
            val data = DataManager.getInstance().zeroFaceResult.eventDetail.metaData.preRegistration?.livenessMetadata?.data
            data?.add(lc)
        }
        //Preflight check for pre-registration
        if (pipelineContext.type == Type.PRE) {
            // For PRE the single-frame result is replaced by a count: with
            // numOfLivenessAcceptedFrames 3, the first two passing frames return false and the
            // third returns true; when the configuration is missing, one passing frame is enough.
            livenessCheckPassed =
                    passedTime >= (DataManager.getInstance().zfConfigInternalSetting.preregistrationConfigurations?.numOfLivenessAcceptedFrames
                            ?: 1)
            pipelineContext.checkedItems.find { it.type == ZFImageCheckType.FACE }?.let {
                it.passed = livenessCheckPassed
            }
            // A pass gives the next step a fresh delay window, and isFaceCheckPassed makes later
            // calls return false at the top.
            if (livenessCheckPassed) {
                pipelineContext.nextSStep?.startStepTime = System.currentTimeMillis()
                pipelineContext.isFaceCheckPassed = true
            }
            updatePipelineContextWithResult(livenessCheckPassed, pipelineContext)
            return livenessCheckPassed
        }
        // Other types use the single-frame result directly, with no passing-frame count.
        pipelineContext.checkedItems.find { it.type == ZFImageCheckType.FACE }?.let {
            it.passed = livenessCheckPassed
        }
        updatePipelineContextWithResult(livenessCheckPassed, pipelineContext)
        return livenessCheckPassed
    }
}
