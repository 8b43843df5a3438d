/*
 * Runs the preflight glasses check: once the face check has passed and a wait has elapsed, it
 * calls ZeroCore's registration entry as a single-frame probe and then reads the glasses detection
 * result held in the DataManager logs. The outcome goes into the PipelineContext as flags, an
 * error code, the GLASS checked item and messages. startStepTime governs the initial wait and
 * startProcessStepTime, set on the first processed frame, governs the timeout that force-stops the
 * pipeline.
 */
package com.galrilio.pipeline.steps

import com.galrilio.external.EventType
import com.galrilio.internal.utility.ZFUtil
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.pipeline.PipelineContext
import com.galrilio.pipeline.Type
import com.galrilio.pipeline.view.ZFImageCheckType

class GlassesCheckStep() : IPipelineStep() {


    /**
     * Only a frame whose glasses result passes returns true; an already passed step or a call made
     * while a frame is being checked returns false without work.
     */
    override fun execute(pipelineContext: PipelineContext):Boolean {


            if (pipelineContext.isFaceCheckPassed) {

                if (!pipelineContext.isCheckingFrame) {

                    if(pipelineContext.isGlassesCheckPassed){
                         return  false
                    }

                    val startTime = startStepTime

                    // No frame is analysed until 2000 ms have passed since startStepTime.
                    if (System.currentTimeMillis() - startTime < delayBeforeExecute()) {
                        return  false
                    }

                    // -1 means the timeout window has not started; the first processed frame
                    // starts it and stamps the event's start time.
                    if (startProcessStepTime == -1L)
                    {
                        startProcessStepTime = System.currentTimeMillis()
                        DataManager.getInstance().zeroFaceResult.eventDetail.startGlassCheck = (
                            ZFUtil.getCurrentTimeStamp()
                        )
                    }

                    // Set before the timeout test and never cleared in this step, so later calls
                    // return false at the isCheckingFrame test until it is reset.
                    pipelineContext.isCheckingFrame = true

                    val timeoutTime = System.currentTimeMillis() - startProcessStepTime

                    DLog.d("GlassesCheckStep", "GlassesCheckStep  execute processedTime:$timeoutTime &timeout:${timeout}")

                    // Elapsed time counts from the first processed frame, so the initial wait does
                    // not use up the timeout; resetting to -1 gives a rerun a fresh window.
                    if (timeoutTime >= timeout) {
                        //timeout case
                        startProcessStepTime = -1L
                        DLog.d("GlassesCheckStep", "GlassesCheckStep  executePreflightCheckSteps timeout case internal type")
                        pipelineContext.forceStopPipeLine =true
                        pipelineContext.markedTimeOut=true
                        pipelineContext.eventType=EventType.PREFLIGHT_CHECK_GLASS_FAILED

                        DataManager.getInstance().zeroFaceResult.eventDetail.errorThrownAt = ZFUtil.getCurrentTimeStamp()
                        DataManager.getInstance().zeroFaceResult.eventDetail.eventDetailError = "PreflightGlassCheckTimeout"
                        return false

                    } else {

                        // Frames taken while acceleration is detected are not sent to the core;
                        // they fail with error code 131 and leave the checked items unchanged.
                        if (!pipelineContext.accelerationDetected) {


                            var coreErrorCode: Int? = null
                            // 22 is used only for registration with the normal-glasses check
                            // enabled; every other case uses 33.
                            var registerType = if(pipelineContext.type== Type.REGISTER

                            ){
                                if (DataManager.getInstance().zFconfig.eraserUX.enableNormalGlassesCheck)
                                    22
                                else
                                    33
                            }else{
                                33
                            }
                            // Rank 1 with an empty previous code of size 0 makes this a standalone
                            // call; a null zeroCore leaves coreErrorCode null.
                            coreErrorCode =
                                pipelineContext.zeroCore?.ios_qc_register(
                                    pipelineContext.image?.mainImageData?.data,
                                    pipelineContext.image?.mainImageData?.height?: 0,
                                    pipelineContext.image?.mainImageData?.width?: 0,
                                    1,
                                    35,
                                    "",
                                    DataManager.getInstance().config.isEmbedded,
                                    byteArrayOf(),
                                    0,
                                    false,
                                    false,
                                    registerType
                                )


                            val glass_detection_result = DataManager.getInstance().currentLogs.deepResult.grass_detection_result
                            DLog.d("GalriLioImpl", "PRE_REGISTER_QUALITY_CHECK glassCheckResult:" + glass_detection_result + " coreErrorCode:" + coreErrorCode)


                            val anoGlassCheckType =
                                DataManager.getInstance().zFconfig.eraserUX.enableNormalGlassesCheck

                            val isNormalGlassCheckPassed: Boolean

                            // With the normal check only 0 passes; without it 0 or 1 pass, so a
                            // result of 1 fails in the first mode and passes in the second.
                            isNormalGlassCheckPassed = if (anoGlassCheckType) {
                                glass_detection_result == 0
                            } else {
                                !(glass_detection_result != 0 && glass_detection_result != 1)
                            }


                            /**
                             * Without the normal glasses check, a result of either 0 or 1 passes the check.
                             */


                            if (!isNormalGlassCheckPassed &&
                                glass_detection_result != -1
                            ) {

                                // A failing 2 maps to code 25 and a failing 1 to 26; -1 and other
                                // values keep the core's own code.
                                when (glass_detection_result) {
                                    2 -> coreErrorCode = 25
                                    1 -> coreErrorCode = 26

                                    else -> {}
                                }
                            }

                            pipelineContext.errorCode = if (coreErrorCode != null) coreErrorCode else 0

                 if (isNormalGlassCheckPassed) {

                                /**
                                 * If check passes then move on to the next one
                                 */
                                if (isNormalGlassCheckPassed) {
                                    pipelineContext.isGlassesCheckPassed = true
                                    val item = pipelineContext.checkedItems.firstOrNull { it.type == ZFImageCheckType.GLASS }
                                    item?.passed = true

                                }

                            }else{
                        // A failure leaves isGlassesCheckPassed false, so a later frame can still
                        // pass before the timeout.
                        val item = pipelineContext.checkedItems.firstOrNull { it.type == ZFImageCheckType.GLASS }
                        item?.passed = false
                    }
                                updatePipelineContextWithResult(isNormalGlassCheckPassed,pipelineContext)
                            return isNormalGlassCheckPassed


                        }else{
                            pipelineContext.errorCode=131
                        }

                        updatePipelineContextWithResult(false,pipelineContext)

                    }



                }
                else {
                    return  false
                }

        }else{
                return  false
            }

    return  false

    }

    override fun delayBeforeExecute(): Int  = 2000


}
