/*
 * Declares the SDK's public operations: setup and configuration, face registration, verification
 * and compensation against a ZeroMap, ID-card and photo checks, duplicate search, map recovery and
 * log retrieval. registerFace and verifyFace each come as an Activity overload that reports
 * through IZFFaceCompleteBlock and an Activity-free overload that reports through
 * IZeroCompleteBlock. Results for the face, ID-card, search and recovery operations reach callers
 * through these callbacks. Only getVersion, the log getters, updateConfig and checkValidPhotoId
 * return data directly.
 */
package com.galrilio

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import com.galrilio.configurations.IZFFaceCompleteBlock
import com.galrilio.configurations.IZeroCompleteBlock
import com.galrilio.configurations.IZeroDebugLogCallback
import com.galrilio.configurations.SystemConfig
import com.galrilio.configurations.ZBException
import com.galrilio.external.COSEAlgorithm
import com.galrilio.external.IZeroCaptured
import com.galrilio.external.ZFRecoveryMode
import com.galrilio.external.ZFSearchAlgorithm
import com.galrilio.external.ZFSearchType
import com.galrilio.internal.data.model.LogData
import com.galrilio.map.ZeroMap

/**
 * Public SDK surface, obtained through GalriLioFactory.provideSDK.
 */
interface GalriLio {
    abstract fun getVersion(): String

    /**
     * map defaults to null, so a registration can start without an existing ZeroMap, whereas
     * verifyFace and faceCompensation require one.
     */
    abstract fun registerFace(activity: Activity, map: ZeroMap? = null, block: IZFFaceCompleteBlock)

    abstract fun registerFaceTestUI(activity: Activity)

    abstract fun registerFace(map: ZeroMap? = null, block: IZeroCompleteBlock)

    abstract fun faceCompensation(map: ZeroMap, bytes: ByteArray, block: IZeroCompleteBlock)

    abstract fun faceCompensation(
        activity: Activity,
        map: ZeroMap,
        bytes: ByteArray,
        block: IZeroCompleteBlock
    )

    abstract fun verifyFace(activity: Activity, map: ZeroMap, block: IZFFaceCompleteBlock)

    abstract fun verifyFace(map: ZeroMap, block: IZeroCompleteBlock)

    @Throws(ZBException::class)
    abstract fun setAttestationData(algorithm: COSEAlgorithm, privateKey: ByteArray, key: ByteArray)

    abstract fun init(config: SystemConfig, block: IZeroCompleteBlock)

    abstract fun getDebugLogs(): String

    abstract fun setLocalize(language: String)

    @SuppressLint("SupportAnnotationUsage")
    abstract fun saveLogs()

    abstract fun getAPILogs(): String

    abstract fun updateConfig(config: SystemConfig): Boolean

    abstract fun extractImageData(captured: IZeroCaptured)

    abstract fun viewFaceVerifyViewPort(boo: Boolean)

    abstract fun verifyIdCard(bitmap: Bitmap, map: ZeroMap, block: IZeroCompleteBlock)

    /**
     * type and algorithm default to ADVANCED and BRUTE_FORCE but are nullable, so a caller can
     * still pass null explicitly.
     */
    abstract fun searchDuplicatedFace(
        activity: Activity, uuid: String, type: ZFSearchType? = ZFSearchType.ADVANCED, algorithm: ZFSearchAlgorithm? = ZFSearchAlgorithm.BRUTE_FORCE, block: IZFFaceCompleteBlock
    )

    abstract fun recoverZeroMap(
        activity: Activity, uuid: String, mode: ZFRecoveryMode, block: IZFFaceCompleteBlock
    )

    abstract fun sendDebugLogs(callback: IZeroDebugLogCallback)

    abstract fun checkValidPhotoId(bitmap: Bitmap): Boolean

    abstract fun enableNormalGlass(enable: Boolean)

    abstract fun zeroSearchDeleteUUIDs(uuids: List<String>, activity: Activity)

    abstract fun setMatchingAccuracy(accuracy: Int)

    abstract fun getAnalyzeLogs(limit: Int): List<LogData>

    abstract fun setRegistrationSpeed(isFast: Boolean)

    abstract fun setLivenessMode(type: Int)
}
