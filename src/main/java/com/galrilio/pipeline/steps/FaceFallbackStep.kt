/*
 * Registers the current frame with the face core at the current image rank and advances the shared
 * rank in DataManager on each success. execute calls executeFaceRegister on every frame; that
 * method wraps registerFace, which passes the previous public code (or an empty one) and a mode
 * chosen by configuration to ios_qc_register and turns the return code into a RegistrationResult.
 * Only the last frame can make execute return true, and only when its own registration succeeded;
 * on that frame the core's hash and public code map are copied onto the context. Exceptions during
 * registration become failed results rather than propagating.
 */
package com.galrilio.pipeline.steps

import com.galrilio.external.interfaces.IORegisterCompleteBlock
import com.galrilio.internal.data.model.IOBufferData
import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.internal.utility.task.RegistrationResult
import com.galrilio.pipeline.PipelineContext

class FaceFallbackStep(var faceRegisterCallback: IORegisterCompleteBlock? = null) : IPipelineStep() {

    var passedTime = 0

    /**
     * The delay comes from the pre-registration configuration rather than being fixed.
     */
    override fun delayBeforeExecute(): Int {
        return DataManager.getInstance().zFconfig.preRegistrationConfig.delayTimeBeforeStartingRegistrationScreen

    }

    override fun execute(pipelineContext: PipelineContext): Boolean {
        DLog.d("FaceRegisterStep", "FaceRegisterStep  debugexecute")
        val isLastFrameProccess = pipelineContext.isLastFrame
        val zeroCore = pipelineContext.zeroCore

        // The previous public code comes from oldZeroMapData and the rank from DataManager, and
        // this call runs on every frame, not only the last.
        val result = executeFaceRegister(pipelineContext.oldZeroMapData, DataManager.getInstance().imageRankNum, pipelineContext.image, pipelineContext.isLastFrame, zeroCore)
        var passesRegister = false
        // Only the last frame decides the result and copies the hash and public code from the
        // core, which are null without a core; earlier frames return false even when their
        // registration succeeded.
        if (isLastFrameProccess) {
            val publicCodeString = zeroCore?.publicCodemap
            val hash = zeroCore?.hash
            DLog.d("FaceRegisterStep", "new faceRegister hash:$hash publicCodeString:$publicCodeString")
            // Keep the hash and public code on the context
            pipelineContext.hashKey = hash
            pipelineContext.zeroMapData = publicCodeString
            passesRegister = result.result
        }

        return passesRegister

    }

    /**
     * Sends one frame to the core and turns its return code into a RegistrationResult; any
     * Exception inside becomes a failed result carrying the exception's localized message, so no
     * Exception leaves this method.
     */
    private fun registerFace(imageData: IOBufferData?, currentImageRank: Int, tobeUseOldPublicCode: ByteArray?, isLastFrame: Boolean, zeroCore: ZeroCore?): RegistrationResult {
        var result = RegistrationResult()
        try {
            val start = System.currentTimeMillis()
            DLog.d("FaceRegisterStep", "registrationFromCamera current_image_rank:$currentImageRank")
            // A null old public code becomes an empty array of length 0, so the core always
            // receives a non-null buffer with a matching length.
            var oldCodeData: ByteArray? = ByteArray(0)
            var oldCodeDataLengh = 0
            if (tobeUseOldPublicCode != null) {
                oldCodeData = tobeUseOldPublicCode
            }
            oldCodeDataLengh = oldCodeData!!.size
            val dataToUse = imageData?.mainImageData
            try {
                // Missing image data is logged as a size of 0 by 0.
                DataManager.getInstance().currentLogs.width = dataToUse?.width ?: 0
                DataManager.getInstance().currentLogs.height = dataToUse?.height ?: 0

            } catch (ex: Exception) {
                DLog.d("FaceRegisterStep", "ignore set data log value:" + ex.message)
            }
            val regResultCCode: Int
            var errorMessage = ""
            var detailErrorMessage = ""
            // Registration pipeline mode passed to the core
            regResultCCode = if (DataManager.getInstance().zFconfig.eraserUX.enableNormalGlassesCheck) 22 else 33

            val currentTime = System.currentTimeMillis()
            val data = dataToUse?.data
            DLog.d("FaceRegisterStep", "imageAvailableListener lastSuccessBufferData tobeRegisterData :" + data +
                    " rank:" + DataManager.getInstance().imageRankNum + " tobeUseOldPublicCode:" + oldCodeData + " oldPublicCodeSizeL:" + oldCodeDataLengh)
            DataManager.getInstance().currentLogs.dataTobeUse = data.toString()
            // Without a core the return code defaults to 1 and takes the failure path like any
            // non-zero core code; missing height or width are passed as 0.
            val returnCode = zeroCore?.ios_qc_register(data, dataToUse?.height ?: 0,
                    dataToUse?.width ?: 0, currentImageRank,
                    DataManager.getInstance().getStableBit(), "", DataManager.getInstance().config.isEmbedded, oldCodeData,
                    oldCodeDataLengh, isLastFrame, true, regResultCCode) ?: 1

            DLog.d("FaceRegisterStep", "Registration register c core result:$returnCode")
            // The first element of the message pair becomes error and the second becomes
            // detailError.
            errorMessage = Utils.getRocErroMessage(returnCode, "unknown")[0]
            detailErrorMessage = Utils.getRocErroMessage(returnCode, "unknown")[1]

            try {
                DataManager.getInstance().currentLogs.rankOneError = errorMessage
            } catch (ex: Exception) {
                DLog.d("FaceRegisterStep", "ignore set data log value:" + ex.message)
            }
            result.cCoreCode = returnCode
            // Zero is the only success code; the code is stored on the result in both cases.
            return if (returnCode != 0) {
                //Error at current rank
                DLog.e("FaceRegisterStep", "error rankone at image rank: $currentImageRank")
                result.result = false
                result.error = errorMessage
                result.detailError = detailErrorMessage
                result

            } else {
                result.result = true
                result.error = null
                result.detailError = ""
                // Adds the elapsed time of the core registration call for each successful registration.
                DataManager.getInstance().totalRegisterRankOneTime = DataManager.getInstance().totalRegisterRankOneTime + (System.currentTimeMillis() - currentTime).toInt()
                result
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
            DLog.e("FaceRegisterStep", "Whole error at image $currentImageRank with exception:${exception.localizedMessage}")
            result.result = false
            result.error = exception.localizedMessage
            return result
        }
    }

    /**
     * Wraps registerFace and moves the shared rank: for example, a success at rank 4 sets
     * imageRankNum and imageProceededNums to 5 and reports nextImageRank 5, while a failure leaves
     * both at 4 and reports nextImageRank 4.
     */
    fun executeFaceRegister(bytes: ByteArray?, currentImageRank: Int, bufferData: IOBufferData?, lastFrameProccess: Boolean, zeroCore: ZeroCore?): RegistrationResult {
        var result = RegistrationResult()
        try {
            result = registerFace(bufferData, currentImageRank, bytes, lastFrameProccess, zeroCore)
            val regResult = result.result
            DLog.d("FaceRegisterStep", "registrationFromCamera do in background regResult:$regResult")
            //If error we go to the last working image
            var next_image_rank = currentImageRank
            if (regResult) {
                next_image_rank = currentImageRank + 1
                DataManager.getInstance().imageRankNum = next_image_rank
                DataManager.getInstance().imageProceededNums = next_image_rank
            }

            result.currentImageRank = currentImageRank
            result.nextImageRank = next_image_rank
        } catch (ex: Exception) {
            // A fault here discards any partial result and reports a failure that keeps the same
            // rank.
            result = RegistrationResult()
            result.error = ex.message
            result.result = false
            result.currentImageRank = currentImageRank
            result.nextImageRank = currentImageRank
        }
        return result
    }

}
