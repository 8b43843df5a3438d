/*
 * Registration helpers. They produce a local timestamp string, run a liveness pass over buffered
 * frames that records each scored frame into the shared result held by DataManager, and fill a
 * ZeroMap's contents and expiry times after registration.
 */
package com.galrilio.internal.utility

import com.galrilio.internal.data.model.IOBufferData
import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.map.ZeroHash
import com.galrilio.map.ZeroMap
import com.galrilio.map.encodeToHex
import com.galrilio.troubleshooting.LivenessCheckFrame
import java.text.SimpleDateFormat
import java.util.Date

class ZFUtil {

    companion object {
        /**
         * Formats the device's local time as yyyy-MM-dd HH:mm:ss; on any exception it returns the
         * literal text "null", not a null reference.
         */
        fun getCurrentTimeStamp(): String {
            return try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date()
                dateFormat.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
                "null"
            }
        }

        /**
         * Walks the frames from index 0 upward, oldest first, and returns true at the first
         * eligible frame that passes. It returns false only when at least one eligible frame
         * failed and none passed, so an empty stack, or one with no eligible frames, yields true.
         */
        fun processRandomLiveness(registeredFramesStack: LimitDeque<IOBufferData>, zeroCore: ZeroCore): Boolean {
            var state = true
            for (index in 0 until registeredFramesStack.ques.size) {

                val proceededRgbImage = registeredFramesStack.ques[index]
                val datatobeCheckLiveness = proceededRgbImage.mainImageData
                DLog.d(
                    "ZFUtil.TAG", "registerV2 " +
                            "processRandomLiveness randomLivenessTag check liveness " +
                            "data datatobeCheckLiveness:$datatobeCheckLiveness"
                )
                // Read inside the loop, so each frame is judged against the threshold configured
                // at that moment.
                val rocLivenessThreshold = DataManager.getInstance()
                    .getZfConfigInternalSetting().defaultConfigurations.rocLivenessThreshold

                val faceCheckResult = Utils.processLivenessNew(    // randomLiveness check
                    rgbImage = datatobeCheckLiveness,
                    livenessThreshold = rocLivenessThreshold,
                    zeroCore = zeroCore
                )

                val livenessStateCode = faceCheckResult.livenesstateCode
                val livenessError = faceCheckResult.livenessError
                val liveScore = faceCheckResult.livenessScore
                val gausianBlur = faceCheckResult.gausianBlur
                val ido = faceCheckResult.iDO

                // Only state code 7012, or 7011 with error SCORE_FAILED, is scored; other frames
                // are skipped and leave no record.
                val canProcessLiveness =
                    (livenessStateCode == 7012 || (livenessStateCode == 7011 && livenessError == "SCORE_FAILED"))

                val livenessCheckFrame = LivenessCheckFrame()
                livenessCheckFrame.checkAt = getCurrentTimeStamp()

                if (canProcessLiveness) { // random_liveness filter
                    // Lower is better here: a score below the threshold passes, and a score equal
                    // to or above it fails and clears state.
                    val liveStatus = if (liveScore < rocLivenessThreshold) "passed"
                    else {
                        state = false
                        "failed"
                    }
                    val errorDescriptionRandomLiveness = if (liveStatus == "passed") ""
                    else livenessError

                    livenessCheckFrame.status = liveStatus
                    // Every frame recorded in one call gets the same number, the current
                    // imageProceededNums, not its index in the stack.
                    livenessCheckFrame.frame = DataManager.getInstance().imageProceededNums
                    livenessCheckFrame.livenessScore = liveScore.toDouble()
                    livenessCheckFrame.gaussianBlur = gausianBlur.toDouble()
                    livenessCheckFrame.iOD = ido.toDouble()
                    livenessCheckFrame.error = errorDescriptionRandomLiveness

                    val randomLivenessData =
                        DataManager.getInstance().getZeroFaceResult().eventDetail
                            .metaData.registration?.randomLivenessData
                    // Nothing is recorded when the result has no registration metadata, and the
                    // pass/fail outcome is unaffected.
                    randomLivenessData?.add(livenessCheckFrame)
                    if (liveStatus == "passed") {
                        return true
                    }

                }

            }
            return state
        }

        /**
         * Fills registeredMap from the hex string publicCode and marks it authorized. It sets code
         * validity one year ahead and the authentication expiry one session length ahead of now.
         */
        fun processRegisterMap(
            registeredMap: ZeroMap,
            faceHash: ByteArray?,
            publicCode: String
        ) {
            // A null faceHash falls back to the hex of Constant.EMPTY_BYTES, so ZeroHash always
            // receives a string.
            val faceHashString = faceHash?.encodeToHex() ?: Constant.EMPTY_BYTES.encodeToHex()
            val zeroHash = ZeroHash(faceHashString)
            var takenEncryptMapString = publicCode
            if (DataManager.getInstance().getConfig().isEmbedded()) {
                // Embedded configurations keep only the first 768 characters, so publicCode must
                // be at least that long there or substring throws.
                takenEncryptMapString = publicCode.substring(0, 768)
            }
            DLog.d(
                "ZeroFaceScanner.TAG", "registerV2 " +
                        "  encryptedZeroMap :$takenEncryptMapString faceHash:$faceHashString"
            )
            registeredMap.internalMap = Utils.decodeFromHex(takenEncryptMapString)
            registeredMap.zeroHash = zeroHash
            registeredMap.authorized = true
            // 365 days in milliseconds, 31,536,000,000, added to the current time with no leap-day
            // adjustment.
            val temp = Date().time + 1000L * 60 * 60 * 24 * 365
            registeredMap.setCodeValidUntil(Utils.getUnixTimeStamp(temp))

            // Session duration is taken as minutes, so 5 gives 300,000 ms. nextFiveMinutes then
            // holds now plus that span, whatever length is configured.
            val sessionMilSeconds =
                DataManager.getInstance().getConfig().getSessionDuration().toLong() * 60 * 1000
            DLog.d("ZeroVault", "open the sessionMilSeconds:$sessionMilSeconds")


            val currentTimeMillis = Date().time
            val nextFiveMinutes = sessionMilSeconds + currentTimeMillis

            DLog.d("ZeroVault", "open the currentTime:${currentTimeMillis} nextFiveMinutes:${nextFiveMinutes}")

            registeredMap.setAuthenticationExpired(nextFiveMinutes)
        }
    }

}
