/*
 * Runs the lighting part of pre-registration, counting frames that the core quality check accepts
 * until a configured number is reached. Each call goes through its gates in order: the start
 * delay, the first-processing timestamp, the already-passed short-circuit, the timeout and device
 * acceleration. Only after these does it call the core check. Every checked frame is recorded as
 * lighting metadata in the shared result. Reaching the count sets the context flag and starts the
 * next step's clock.
 */
package com.galrilio.pipeline.steps

import com.galrilio.external.EventType
import com.galrilio.internal.utility.ZFUtil
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.pipeline.PipelineContext
import com.galrilio.pipeline.Type
import com.galrilio.pipeline.view.ZFImageCheckType
import com.galrilio.troubleshooting.RocFrameData

class LightingCheckStep : IPipelineStep() {
    /**
     * Counts calls whose core check returned 0. It is never reset here, so accepted frames need
     * not be consecutive.
     */
    var passedTime: Int = 0
    override fun delayBeforeExecute(): Int {
        return DataManager.getInstance().zFconfig.preRegistrationConfig
            .startLightingAndLivenessCheckAfter
    }

    override fun execute(pipelineContext: PipelineContext): Boolean {
        // Until the delay has elapsed this returns false without starting the timeout clock.
        if (System.currentTimeMillis() - startStepTime < delayBeforeExecute()) {
            DLog.d(
                "LightingCheckStep",
                "LightingCheckStep  execute tobe distancess < delayBeforeExecute"
            )
            return false
        }

        // -1L means processing has not started yet. The first call after the delay fixes the
        // timeout origin and stamps the event start.
        if (startProcessStepTime == -1L) {
            startProcessStepTime = System.currentTimeMillis()
            DataManager.getInstance().zeroFaceResult.eventDetail.startLightingCheck =
                ZFUtil.getCurrentTimeStamp()
        }

        // Once passed, later calls return false without re-running the check or adding metadata.
        if (pipelineContext.isLightingCheckPassed) {
            DLog.d(
                "LightingCheckStep",
                "LightingCheckStep  execute tobe isLightingCheckPassed "
            )

            return false
        }

        var processedTime = (System.currentTimeMillis() - startProcessStepTime)
        DLog.d(
            "LightingCheckStep",
            "LightingCheckStep  execute processedTime:$processedTime &timeout:${timeout}"
        )
        // Example: with timeout 10000 and processing first reached at t, a call at t+10000 ends
        // the pipeline with a lighting-failed event. Resetting the origin means a later call would
        // open a new window.
        if (processedTime >= timeout) {
            startProcessStepTime = -1L

            DLog.d(
                "LightingCheckStep",
                "LightingCheckStep executePreflightCheckSteps timeout case internal type"
            )

            pipelineContext.forceStopPipeLine = true
            pipelineContext.markedTimeOut = true
            pipelineContext.eventType = (EventType.PREFLIGHT_CHECK_LIGHTING_FAILED)
            DataManager.getInstance().zeroFaceResult.eventDetail.errorThrownAt =
                ZFUtil.getCurrentTimeStamp()
            DataManager.getInstance().zeroFaceResult.eventDetail.eventDetailError =
                "PreflightLightCheckTimeout"
            return false
        }

        // Acceleration fails the frame with error 131 before the core check runs, and passedTime
        // is left unchanged.
        if (pipelineContext.accelerationDetected) {
            pipelineContext.errorCode = 131
            updatePipelineContextWithResult(
                checkPass = false,
                pipelineContext = pipelineContext
            )
            return false
        }

        pipelineContext.isCheckingFrame = true
        var errorCode: Int? = null
        val coreImage = ByteArray(0)
        // The last core argument is 22 only for registration with the glasses check enabled, and
        // 33 otherwise.
        val highLevel = if (pipelineContext.type == Type.REGISTER &&
            DataManager.getInstance().zFconfig.eraserUX.enableNormalGlassesCheck
        ) 22 else 33
        // With no core, errorCode stays null, so the context gets 0 but passedTime is not
        // incremented.
        pipelineContext.zeroCore?.let { core ->
            errorCode = core.ios_qc_register(
                pipelineContext.image?.mainImageData?.data,
                pipelineContext.image?.mainImageData?.height ?: 0,
                pipelineContext.image?.mainImageData?.width ?: 0,
                1,
                DataManager.getInstance().stableBit,
                "",
                DataManager.getInstance().config.isEmbedded,
                coreImage,
                0,
                false,
                false,
                highLevel
            )
        }

        pipelineContext.errorCode = errorCode ?: 0
        var rocFrameData = RocFrameData()
        rocFrameData.checkAt = ZFUtil.getCurrentTimeStamp()
        // The status comes from the shared current logs rather than from errorCode, so it can
        // disagree with the pass count.
        val status = DataManager.getInstance().currentLogs.allPassed()
        rocFrameData.frame = pipelineContext.numberOfPreRegisterProceededImages
        rocFrameData.yaw = DataManager.getInstance().currentLogs.yaw.toDouble()
        rocFrameData.pitch = DataManager.getInstance().currentLogs.pitch.toDouble()
        rocFrameData.status = status
        if (status != "passed") {
            rocFrameData.error = "null"
            rocFrameData.brightness = DataManager.getInstance().currentLogs.deepResult.brightness
            rocFrameData.roll = DataManager.getInstance().currentLogs.deepResult.roll
            rocFrameData.shading = DataManager.getInstance().currentLogs.deepResult.shading
            rocFrameData.fogLevel = DataManager.getInstance().currentLogs.deepResult.fog_level
            rocFrameData.faceContrast =
                DataManager.getInstance().currentLogs.deepResult.face_contrast
            rocFrameData.backBrightLighting =
                DataManager.getInstance().currentLogs.deepResult.back_bright_ligthing
        } else {
            rocFrameData.error = ""
            rocFrameData.status = "passed"

        }
        if (rocFrameData.error != "disabled") {
            // The !! calls throw if preRegistration, its lighting metadata or its data list is
            // null.
            DataManager.getInstance().zeroFaceResult.eventDetail.metaData.preRegistration?.lightingEnvMetadata!!.data!!.add(
                rocFrameData
            )
        }


        if (errorCode != null && errorCode == 0) {
            passedTime++
            DLog.d(
                "LightingCheckStep",
                "passedTime:$passedTime"
            )
        }
        // Example: with numOfLightingAcceptedFrames set to 3, the third call whose core result was
        // 0 passes. Without the setting, one such call is enough.
        var isPassed = passedTime >= (DataManager.getInstance().zfConfigInternalSetting.preregistrationConfigurations?.numOfLightingAcceptedFrames
            ?: 1)
        if (isPassed) {
            pipelineContext.isLightingCheckPassed = true
            // Any step that gates on startStepTime, as this one does, then measures its delay from
            // this pass.
            pipelineContext.nextSStep?.startStepTime = System.currentTimeMillis()
        }
        pipelineContext.checkedItems.find { it.type == ZFImageCheckType.LIGHTING }?.let {
            it.passed = isPassed
        }
        updatePipelineContextWithResult(
            checkPass = isPassed,
            pipelineContext = pipelineContext
        )
        return isPassed
    }
}
