/*
 * Registers one camera frame per call with the ZeroCore engine, passing in the public code built
 * up so far, and once progress is full stores the resulting public code map and hash in the
 * pipeline context. execute takes the frame, previous code and last-frame flag from the
 * PipelineContext and the current rank from the DataManager singleton, then hands off to
 * executeFaceRegister. That method wraps registerFace and advances the shared rank only on
 * success, so each call builds on the rank, logs and timing totals left in DataManager by the
 * calls before it.
 */
package com.galrilio.pipeline.steps

import com.galrilio.external.interfaces.IORegisterCompleteBlock
import com.galrilio.internal.RotatedRGBImage
import com.galrilio.internal.data.model.IOBufferData
import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.internal.utility.task.RegistrationResult
import com.galrilio.pipeline.PipelineContext

class FaceRegisterStep(
    var faceRegisterCallback: IORegisterCompleteBlock? = null
) : IPipelineStep() {


    var passedTime = 0

    /**
     * Returns true only on the call where Utils.isfullProgress() reports completion and that same
     * frame registered successfully; earlier frames return false even when they register, so the
     * pipeline keeps feeding frames.
     */
    override fun execute(pipelineContext: PipelineContext):Boolean {
        DLog.d("FaceRegisterStep", "FaceRegisterStep  debugexecute")


        val zeroCore = pipelineContext.zeroCore
        val result= executeFaceRegister(
            pipelineContext.oldZeroMapData,
            DataManager.getInstance().imageRankNum,
            pipelineContext.image,
            pipelineContext.isLastFrame,
            zeroCore
        )

        val isFullProgress = Utils.isfullProgress()
        // isLastFrame is written after the core call, so the value set here reaches ZeroCore only
        // with the next frame's registration.
        pipelineContext.isLastFrame = isFullProgress
        if(isFullProgress) {
            val publicCodeString = zeroCore?.getPublicCodemap()
            val hashKey = zeroCore?.getHash()
            DLog.d(
                "FaceRegisterStep",
                "new faceRegister hash:" + hashKey + " publicCodeString:" + publicCodeString
            )

            pipelineContext.hashKey= hashKey
            pipelineContext.zeroMapData= publicCodeString

            return  result?.result == true
        }

        return false
    }



    /**
     * The wait comes from preRegistrationConfig, so it follows the loaded configuration rather
     * than a fixed value.
     */
    override fun delayBeforeExecute(): Int {
        return DataManager.getInstance().zFconfig.preRegistrationConfig.delayTimeBeforeStartingRegistrationScreen
    }



    /**
     * Registers one frame with the c-core.
     *
     * @param oldPublicCode previously accumulated public code bytes; an empty
     *        array is used when null.
     * @param currentImageRank current rank in the registration sequence.
     * @param data the buffered frame; its mainImageData is passed to the c-core.
     * @return a [RegistrationResult] carrying the c-core code and success/failure details.
     */
    private fun registerFace(data: IOBufferData?, currentImageRank: Int,oldPublicCode:ByteArray?,isLastFrame:Boolean, zeroCore:ZeroCore?): RegistrationResult {
        val rr = RegistrationResult()
        try {
            System.currentTimeMillis()
            DLog.d(
                "FaceRegisterStep",
                "registrationFromCamera current_image_rank:$currentImageRank"
            )

            // A null previous code becomes an empty array, so the first frame sends a size of 0; a
            // 512-byte code would send 512.
            var tobeUseOldPublicCode: ByteArray = byteArrayOf()
            if (oldPublicCode != null) {
                tobeUseOldPublicCode = oldPublicCode
            }

            val data_cnt = tobeUseOldPublicCode.size


            val rotatedImage: RotatedRGBImage? = data?.mainImageData

            try {
                // Failures while filling the log fields are caught and logged so they cannot abort
                // the registration; a missing image logs 0 by 0.
                DataManager.getInstance().currentLogs.width = rotatedImage?.width ?: 0
                DataManager.getInstance().currentLogs.height = rotatedImage?.height ?: 0
            } catch (e: Exception) {
                DLog.d("FaceRegisterStep", "ignore set data log value:" + e.message)
            }
            val registerType: Int
            // Follows the eraserUX normal-glasses setting: 22 when enabled, otherwise 33, the same
            // choice GlassesCheckStep makes for registration.
            registerType = if (DataManager.getInstance().zFconfig.eraserUX.enableNormalGlassesCheck) {
                22
            } else {
                33
            }



            val rankOneStartTime = System.currentTimeMillis()
            val lastSuccessBufferData = rotatedImage?.data

            DLog.d(
                "FaceRegisterStep",
                "imageAvailableListener lastSuccessBufferData tobeRegisterData :$lastSuccessBufferData rank:${DataManager.getInstance().imageRankNum} tobeUseOldPublicCode:${tobeUseOldPublicCode} oldPublicCodeSizeL:$data_cnt"
            )
            DataManager.getInstance().currentLogs.dataTobeUse = lastSuccessBufferData.toString()


            // A null zeroCore becomes result 1 through the elvis operator, so the frame counts as
            // a core failure instead of throwing; height is passed before width.
            val enrollResult =  zeroCore?.ios_qc_register(
                lastSuccessBufferData,
                rotatedImage?.height?: 0,
                rotatedImage?.width ?: 0,
                currentImageRank,
                DataManager.getInstance().stableBit,
                "",
                DataManager.getInstance().config.isEmbedded,
                tobeUseOldPublicCode,
                data_cnt,
                isLastFrame,
                true,
                registerType
            ) ?: 1

            DLog.d("FaceRegisterStep", "Registration register c core result:$enrollResult")
            // Index 0 of getRocErroMessage's result is the short message and index 1 the detail.
            val msg = Utils.getRocErroMessage(enrollResult, "unknown")[0]
            val detailMsg = Utils.getRocErroMessage(enrollResult, "unknown")[1]
            try {
                DataManager.getInstance().currentLogs.rankOneError = msg
            } catch (e: Exception) {
                DLog.d("FaceRegisterStep", "ignore set data log value:" + e.message)
            }
            rr.cCoreCode = enrollResult
            // Only 0 counts as success; any other code returns early with the messages and skips
            // the timing total below.
            if (enrollResult != 0) {
                DLog.e("FaceRegisterStep", "error rankone at image rank: ${currentImageRank}")
                rr.result = false
                rr.error = msg
                rr.detailError = detailMsg
                return rr
            }
            rr.result = true
            rr.error = null
            rr.detailError = ""

            // The time spent in the core call is added per successful frame.
            DataManager.getInstance().totalRegisterRankOneTime += (System.currentTimeMillis() - rankOneStartTime).toInt()
            return rr
        } catch (e: Exception) {
            e.printStackTrace()
            DLog.e(
                "FaceRegisterStep",
                "Whole error at image " + currentImageRank + " with exception:" + e.localizedMessage
            )
            rr.result = false
            rr.error = e.localizedMessage
            return rr
        }
    }

    
    /**
     * Owns the rank bookkeeping: on success imageRankNum and imageProceededNums both become rank +
     * 1, so rank 3 succeeding sets both to 4; on failure they stay put and the same rank is
     * retried with the next frame.
     */
    fun executeFaceRegister(oldPublicCode:ByteArray?,currentImageRank:Int,imageData:IOBufferData?,isLastFrame:Boolean,zeroCore:ZeroCore?): RegistrationResult {
        var result:RegistrationResult
        try {

            result = registerFace(
                imageData,
                currentImageRank,
                oldPublicCode,
                isLastFrame,
                zeroCore
            )
            val regResult = result.result
            DLog.d(
                "FaceRegisterStep",
                "registrationFromCamera do in background regResult:$regResult"
            )

            var nextRank = currentImageRank
            if (regResult) {
                nextRank = currentImageRank + 1
                DataManager.getInstance().imageRankNum = nextRank
                DataManager.getInstance().imageProceededNums = nextRank
            }

            result.currentImageRank = currentImageRank
            result.nextImageRank = nextRank
        } catch (e: Exception) {
            result = RegistrationResult()
            result.error= e.message

            result.result = false


            result.currentImageRank = currentImageRank
            result.nextImageRank = currentImageRank
        }
        return result

    }

}
