/*
 * Runs face registration and verification scans for one ZeroCore by pairing a camera dialog
 * fragment with a ZFFrameProcessor. Each entry point first requests runtime permissions. It then
 * shows the dialog and feeds frames to the processor, whose completion callbacks decide when to
 * stop the processor, dismiss the dialog and report a Result through IScannerComplete. register
 * fills a new ZeroMap from the returned hex code. registerV2 adds a preflight pipeline and a
 * random liveness check at a chosen progress point. verify compares a stored map against live
 * frames. Counters, configuration, pose and progress are read from and written to the DataManager
 * singleton, which these flows share with the processor.
 */
package com.galrilio.map

import android.Manifest
import android.app.Activity
import android.app.DialogFragment
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.galrilio.ZFFrameProcessor
import com.galrilio.configurations.IScannerComplete
import com.galrilio.configurations.Result
import com.galrilio.configurations.ResultCode
import com.galrilio.external.EventType
import com.galrilio.external.interfaces.IORegisterCompleteBlock
import com.galrilio.external.interfaces.IOVerifyCompleteBlock
import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.internal.utility.Constant
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.ZFUtil
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.internal.utility.manager.IOPermissionManager
import com.galrilio.pipeline.PipelineContext
import com.galrilio.pipeline.PreFlightCheckPipeline
import com.galrilio.pipeline.RegistrationPipeline
import com.galrilio.pipeline.VerifyPipeline
import com.galrilio.scanner.ZFScanner
import com.galrilio.scanner.camerav2.ZeroFaceCameraFragment
import com.galrilio.userguide.ViewRenderFlow
import com.galrilio.userguide.ViewRenderState
import com.galrilio.userguide.ZFCameraScannerFragment
import java.util.ArrayList
import java.util.Date

/**
 * Every processor call and every ZeroMap built here uses the ZeroCore supplied at construction.
 */
class ZFScannerImpl(
    val zeroCore: ZeroCore
) : ZFScanner {

    private var verifyPipeline: VerifyPipeline? = null

    /**
     * Builds the runtime permission list for all three scan flows. Camera is always requested.
     */
    private fun getPermissionDec(): Array<String> {
        val requiredPermissions: MutableList<String> = ArrayList()
        requiredPermissions.add(Manifest.permission.CAMERA)
        // Storage read/write permissions are requested only when IO logs are configured to be
        // stored. Otherwise the list holds only CAMERA.
        if (DataManager.getInstance().config.isStoreIOLogs) {
            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        return requiredPermissions.toTypedArray()
    }

    /**
     * Picks the progress value at which registerV2 runs its one-time random liveness check. It
     * builds evenly spaced checkpoints and picks one at random from all but the last two.
     */
    fun randomFaceCheckPoint(): Float {
        val checkPoints = ArrayList<Float>()
        // The step comes from the random-liveness configuration and falls back to 10 when any link
        // in the chain is null.
        val step = DataManager.getInstance().zfConfigInternalSetting.registrationConfigurations?.checkLivenessRandomly?.randomStep?:10
        for (i in 0..100 step step) {
            // Scales each percentage point by the progress score threshold (default 0.5). Example:
            // with step 10 and threshold 0.5, i = 0, 10, …, 100 gives scores 0.0, 0.05, …, 0.5,
            // which is 11 entries.
            val score = i * 0.01f * (DataManager.getInstance().zfConfigInternalSetting.registrationConfigurations?.progressScoreThreshold ?: 0.5).toFloat()
            checkPoints.add(score)
        }
        DLog.d("ZeroFaceScanner.TAG", "registerV2  randomLivenessTag with randomFaceCheckPoint randomList:${checkPoints}")
        // The upper bound is size minus 3, kept at least 1. With the 11 entries above, the index
        // ranges over 0..8, so the checkpoint falls between 0.0 and 0.40 and never on the two
        // highest scores.
        val randomIndex = (0..(checkPoints.size - 3).coerceAtLeast(1)).random()
        val randomProgress = checkPoints[randomIndex]
        DLog.d("ZeroFaceScanner.TAG", "registerV2  randomLivenessTag with randomFaceCheckPoint:$randomProgress")
        return randomProgress
    }

    /**
     * Older registration flow. It shows ZeroFaceCameraFragment and restarts a face-register call
     * on each fragment event. It reports once, either when an encoded map arrives or on the first
     * error.
     */
    override fun register(
        coreImageProcessWorker: ZFFrameProcessor,
        activity: Activity,
        map: ZeroMap?,
        callback: IScannerComplete
    ) {
        val checkPoints = ArrayList<Float>()
        val step = DataManager.getInstance().zfConfigInternalSetting.registrationConfigurations?.checkLivenessRandomly?.randomStep?:10
        for (i in 0..100 step step) {
            val score = i * 1.0f * (DataManager.getInstance().zfConfigInternalSetting.registrationConfigurations?.progressScoreThreshold ?: 0.5).toFloat()
            checkPoints.add(score)
        }
        DLog.d("ZeroFaceScanner.TAG", "Register  with randomList:${checkPoints}")
        // This fresh map is passed to the callback in every outcome, including permission denial
        // and failure, where it stays unfilled.
        val registerMap = ZeroMap(zeroCore)
        val permissionList = getPermissionDec()

        // init all variables
        DataManager.getInstance().imageRankNum = 0
        DataManager.getInstance().imageProceededNums = 0

        // The rest of the flow runs only inside this permission callback. A permission error ends
        // the scan before any camera UI is created.
        IOPermissionManager.requestPermission(
            activity, permissionList
        ) { response, permissionError ->
            if (permissionError != null) {
                callback.faceScanComplete(
                    registerMap,
                    null,
                    Result(
                        code = 13,
                        message = "Registration Failed: Permission denied"
                    )
                )
                return@requestPermission
            }

            val mContext: Context = activity.applicationContext
            // Declared as a nullable var before the fragment is built, so the event listener can
            // refer to the fragment it belongs to. The cast inside the listener relies on the
            // assignment having finished before the first event fires.
            var zfCameraScanner: DialogFragment? = null
            zfCameraScanner  = ZeroFaceCameraFragment
                .getInstance(DataManager.getInstance().previewType, { eventType ->
                    (zfCameraScanner as ZeroFaceCameraFragment).onRegisterV2Progress()
                    // The frame processor registers against the caller's existing internal map
                    // when one is given, or null otherwise. Its completion block can fire many
                    // times.
                    coreImageProcessWorker.performFaceRegister(
                        ZFFrameProcessor.ProcessCase.REGISTER,
                        map?.internalMap,
                        zeroCore,
                        mContext,
                    IORegisterCompleteBlock { _, encryptedMapBytes, registrationHash,_,error, isLastFrame->
                        DLog.d("ZeroFaceScanner.TAG", "Register  with isLastFrame:${isLastFrame} error:${error} publicCode:${encryptedMapBytes} registrationHash:${registrationHash.toString()}" +
                                " successFulleImagesCount:${DataManager.getInstance().imageRankNum}")
                        // A null error with null map bytes means a frame was processed but
                        // registration is not finished yet. The block returns and scanning
                        // continues.
                        if (error == null) {
                            if (encryptedMapBytes == null) {
                                return@IORegisterCompleteBlock
                            }
                            // The processor is stopped before the dialog is dismissed, so no
                            // further completion calls arrive for this session.
                            coreImageProcessWorker.stop()
                            (zfCameraScanner as ZeroFaceCameraFragment).dismiss()
                            // A missing registration hash is replaced by the hex of
                            // Constant.EMPTY_BYTES, so ZeroHash is always built from a non-null
                            // string.
                            val hashInHex = registrationHash?.encodeToHex() ?: Constant.EMPTY_BYTES.encodeToHex()
                            DLog.d("ZeroFaceScanner.TAG","Register  with hashInHex:${hashInHex}")
                            DLog.d("ZeroFaceScanner.TAG","Register  with hashInHex new:${hashInHex}")
                            DLog.d("ZeroFaceScanner.TAG","Register   publicCode:${encryptedMapBytes.toString()}")
                            val hash = ZeroHash(hashInHex)
                            var newPublicCode: String = encryptedMapBytes
                            // In embedded mode only the first 768 hex characters are kept. They
                            // decode to 384 bytes below. The substring requires the returned code
                            // to be at least that long.
                            if (DataManager.getInstance().config.isEmbedded){
                             newPublicCode = newPublicCode.substring(0,768)
                             DLog.d("ZeroFaceScanner.TAG","Register   newPublicCode size:${newPublicCode.length}")

                            }
                            DLog.d("ZeroFaceScanner.TAG","Register   finalEnryptedMapData :$newPublicCode")
                            registerMap.apply {
                                // The map stores raw bytes, so the hex code is decoded here. The
                                // hash stays in hex inside ZeroHash.
                                internalMap = Utils.decodeFromHex(newPublicCode)
                                zeroHash = hash
                                authorized = true
                                // Code validity is set one year ahead. 365 × 24 × 60 × 60000 ms is
                                // 31,536,000,000 ms added to the current time, then converted by
                                // Utils.getUnixTimeStamp.
                                setCodeValidUntil(
                                    Utils.getUnixTimeStamp(
                                        Date().time + (365L * 24 * 60 * 60000)
                                    ))
                                val sessionMinutes = DataManager.getInstance().config.sessionDuration
                                DLog.d("ZeroVault", "open the sessionMinutes:$sessionMinutes")
                                // Session length is configured in minutes. Example: 5 minutes
                                // gives 5 × 60 × 1000 = 300,000 ms.
                                val sessionMilSeconds = sessionMinutes.toLong() * 60 * 1000
                                DLog.d("ZeroVault", "open the sessionMilSeconds:$sessionMilSeconds")
                                val currentTime = Date().time
                                val nextFiveMinutes = currentTime + sessionMilSeconds
                                DLog.d("ZeroVault", "open the currentTime:$currentTime nextFiveMinutes:$nextFiveMinutes")
                                // Receives an absolute epoch time in milliseconds (now plus the
                                // session length), not a unix-seconds value like the validity call
                                // above.
                                setAuthenticationExpired(
                                    nextFiveMinutes)
                            }

                            val resultError = Result(ResultCode.ZBFaceRegisteredSuccess.value, "Registration success")
                            callback.faceScanComplete(
                                registerMap,
                                null,
                                resultError
                            )
                        } else {
                            // On error the dialog and processor are closed 700 ms later on the
                            // main thread. The failure callback below fires immediately, before
                            // the dialog disappears.
                            Handler(Looper.getMainLooper()).postDelayed({
                                (zfCameraScanner as ZeroFaceCameraFragment).dismiss()
                                coreImageProcessWorker.stop()
                            }, 700)

                            val resultError = Result(ResultCode.ZBRegisterInvalidFaceImage.value, "Registration Failed")
                            callback.faceScanComplete(
                                registerMap,
                                null,
                                resultError
                            )
                        }
                    })
                });
            // Shown with the same fragment-manager tag used by registerV2 and verify.
            zfCameraScanner?.show(activity.fragmentManager, "ZeroFaceScanner.camera.displayPreviewX.tag")
        }
    }

    /**
     * Newer registration flow. A preflight-check pipeline can end the scan on timeout, cancel or
     * failed checks. A random liveness check is slotted in once progress reaches a chosen
     * checkpoint. The map is filled through ZFUtil, and the extra maps and image are returned in
     * the Result.
     */
    override fun registerV2(
        zfFrameProcessor: ZFFrameProcessor,
        activity: Activity,
        map: ZeroMap?,
        faceWireFrames: List<Bitmap>,
        flow: ViewRenderFlow,
        callback: IScannerComplete
    ) {
        // The checkpoint is chosen once per call and recorded in the result metadata, if
        // registration metadata exists, before any permission prompt.
        val checkPoint = randomFaceCheckPoint()
        DataManager.getInstance().zeroFaceResult.eventDetail.metaData.registration?.livenessCheckPoint = checkPoint
        val registerMap = ZeroMap(zeroCore)
        val permissionList = getPermissionDec()

        // init all variables
        DataManager.getInstance().imageRankNum = 0
        DataManager.getInstance().imageProceededNums = 0
        DLog.d("ZFScannerImpl", "registerV2 called ")

        IOPermissionManager.requestPermission(
            activity, permissionList
        ) { response, permissionError ->
            if (permissionError != null) {
                DLog.d("ZFScannerImpl", "registerV2 requestPermission faled ")

                callback.faceScanComplete(
                    registerMap,
                    null,
                    Result(
                        code = ResultCode.ZBPermissionDenied.value,
                        message = "Registration Failed: Camera Permission denied"
                    )
                )
                return@requestPermission
            }

            val mContext: Context = activity.applicationContext
            // Main-thread handler used for every dialog show, dismiss and message update in this
            // flow, since the processor callbacks may arrive on another thread.
            val mainHandel = Handler(Looper.getMainLooper())
            var zfCameraScanner: DialogFragment? = null

            // Events from the registration pipeline are ignored here. Outcomes come through the
            // processor callback instead.
            val registrationPipeline = RegistrationPipeline(
                listener = { eventType ->
                }
            )
            // Converts a terminal preflight event into one Result. The initial value is always
            // replaced by the when expression below.
            val preflightCheckPipeline = PreFlightCheckPipeline { eventType ->
                var result: Result = Result(
                    code = ResultCode.ZBRegisterTimeOut.value,
                    message = "Face register timeout"
                )
                // A failed face preflight check is reported with the liveness-failed code. Any
                // event not listed falls back to the timeout result.
                result = when (eventType) {
                    EventType.REGISTRATION_TIMEOUT -> {
                        Result(
                            code = ResultCode.ZBRegisterTimeOut.value,
                            message = "Face register timeout"
                        )
                    }
                    EventType.REGISTRATION_CANCELED -> {
                        Result(
                            code = ResultCode.ZBRegisterUserCanceled.value,
                            message = "Face register canceled"
                        )
                    }
                    EventType.PREFLIGHT_CHECK_LIGHTING_FAILED -> {
                        Result(
                            code = ResultCode.ZBRegisterLightingFailed.value,
                            message = "Lighting check failed"
                        )
                    }
                    EventType.PREFLIGHT_CHECK_FACE_FAILED -> {
                        Result(
                            code = ResultCode.ZBRegisterLivenessFailed.value,
                            message = "Face check failed"
                        )
                    }
                    EventType.PREFLIGHT_CHECK_GLASS_FAILED -> {
                        Result(
                            code = ResultCode.ZBRegisterGlassesFailed.value,
                            message = "Glass check failed"
                        )
                    }
                    else -> {
                        Result(
                            code = ResultCode.ZBRegisterTimeOut.value,
                            message = "Face register timeout"
                        )
                    }
                }

                // Dismissal and the callback run together on the main thread. The fragment
                // reference is cleared so later posts that use safe casts on it do nothing.
                mainHandel.post {
                    zfCameraScanner?.dismiss()
                    zfCameraScanner = null
                    callback.faceScanComplete(
                        registerMap,
                        null,
                        result
                    )
                }
            }.apply {
                // Records the preflight start time on the pipeline right after it is constructed.
                startRunPreFlight = System.currentTimeMillis()
            }
            // The fragment starts in the pre-registration state for the given flow. Its own events
            // are ignored, because the pipeline and processor drive the outcome.
            zfCameraScanner = ZFCameraScannerFragment.initInstance(
                zeroCore,
                ViewRenderState.STATE_PRE_REGISTRATION,
                flow
            ) { eventType: EventType? ->
            }
            DLog.d("ZFScannerImpl", "registerV2 zfCameraScanner : $zfCameraScanner")
            zfCameraScanner?.show(activity.fragmentManager,"ZeroFaceScanner.camera.displayPreviewX.tag")
            // show only commits a fragment transaction that runs later on the main thread, so the
            // start state, with the pipeline's checked items, is rendered after a 100 ms delay
            // rather than immediately.
            mainHandel.postDelayed({
                (zfCameraScanner as? ZFCameraScannerFragment)?.renderStartState(PipelineContext.checkedItems.toTypedArray(), preflightCheckPipeline)
            },100)
            // One completion lambda handles every frame. Null error with null bytes means in
            // progress, bytes mean done, and an error is either a retryable message or, on the
            // last frame, a timeout.
            zfFrameProcessor.doPreflightCheckPipeline(
                zeroCore,
                mContext,
                preflightCheckPipeline,
                registrationPipeline,
                map?.internalMap
            ) { _, encryptedMapBytes, registrationHash, registrationImage, error, isLastFrame ->
                DLog.d(
                    "ZeroFaceScanner.TAG",
                    "registerV2  with isLastFrame:${isLastFrame} error:${error} publicCode:${encryptedMapBytes.toString()} registrationHash:${registrationHash.toString()}" +
                            " successFulleImagesCount:${DataManager.getInstance().imageRankNum} registrationImage:${registrationImage}"
                )
                if (error == null) {
                    // In-progress frame. Runs the liveness gate, refreshes the on-screen feedback,
                    // then returns without ending the scan.
                    if (encryptedMapBytes == null){
                        // Run the random liveness check once, after progress passes the checkpoint and enough frames are buffered
                        val needRandomLiveness = !zfFrameProcessor.isPassedRegisterRandomLiveness
                        // Example: with checkpoint 0.25, the check stays off while core progress
                        // is 0.20 and becomes eligible at 0.25 or higher.
                        val reachedCheckPoint = DataManager.getInstance().currentLogs.coreProgress.currentProgress >= checkPoint
                        val registeredFramesStack = zfFrameProcessor.registeredFramesStack
                        // Enough buffered registration frames are needed for the liveness check.
                        // The count comes from numOfAttempt and defaults to 3.
                        val reachedFrameCount = registeredFramesStack.ques.size >=
                                (DataManager.getInstance().zfConfigInternalSetting.registrationConfigurations?.checkLivenessRandomly?.numOfAttempt ?: 3)
                        if (needRandomLiveness && reachedCheckPoint && !zfFrameProcessor.isLivenessProcessing && reachedFrameCount) {
                            // The processing flag is set before the synchronous check so
                            // overlapping callbacks skip it. On failure the flag is left set, so
                            // the check is not attempted again.
                            zfFrameProcessor.isLivenessProcessing = true
                            DLog.d("ZeroFaceScanner.TAG", "registerV2  randomLivenessTag start to check liveness")
                            zfFrameProcessor.isPassedRegisterRandomLiveness =
                                ZFUtil.processRandomLiveness(registeredFramesStack, zeroCore)
                            DLog.d(
                                "ZeroFaceScanner.TAG",
                                "registerV2  randomLivenessTag after go  passedLiveness:${zfFrameProcessor.isPassedRegisterRandomLiveness} "
                            )
                            // A failed check reports immediately. The dialog is dismissed and the
                            // processor stopped 200 ms later.
                            if (!zfFrameProcessor.isPassedRegisterRandomLiveness) {
                                DataManager.getInstance().zeroFaceResult.eventDetail.eventSubtype = "RegistrationUncompleted"
                                mainHandel.postDelayed({
                                    (zfCameraScanner as ZFCameraScannerFragment).dismiss()
                                    zfFrameProcessor.stop()
                                }, 200)
                                callback.faceScanComplete(
                                    registerMap,
                                    null,
                                    Result(
                                        code = ResultCode.ZBRegisterLivenessFailed.value,
                                        message = "Registration liveness failed"
                                    ))
                            } else {
                                zfFrameProcessor.isLivenessProcessing = false
                            }
                        }
                        // Clears the error text in the dialog on every in-progress frame,
                        // including one where liveness just failed.
                        mainHandel.post {
                            (zfCameraScanner as? ZFCameraScannerFragment)?.updateErrorMessage("passed", "passed")
                        }
                        // Pitch and yaw are capped at 19 before drawing the guide circle. Only the
                        // upper end is limited: 25 becomes 19, while −30 stays −30.
                        val pitch = DataManager.getInstance().pitch
                        val yaw = DataManager.getInstance().yaw
                        (zfCameraScanner as? ZFCameraScannerFragment)?.updateSmallCircle(minOf(pitch, 19f), minOf(yaw, 19f), true)
                        return@doPreflightCheckPipeline
                    }
                    // Map bytes arrived, so frame processing is stopped before the result is built
                    // on the main thread.
                    zfFrameProcessor.stop()
                    mainHandel.post{


                        // A returned map is still rejected if the random liveness check never
                        // passed. This covers a failed check and a map completed before the
                        // checkpoint or frame count was reached.
                        if (!zfFrameProcessor.isPassedRegisterRandomLiveness){
                            DataManager.getInstance().zeroFaceResult.eventDetail.eventSubtype = "RegistrationUncompleted"
                            (zfCameraScanner as? ZFCameraScannerFragment)?.dismiss()
                            callback.faceScanComplete(
                                registerMap,
                                null,
                                Result(
                                    code = ResultCode.ZBRegisterLivenessFailed.value,
                                    message = "Registration liveness failed"
                                ))
                            return@post
                        }
                        // ZFUtil fills registerMap from the hash and encoded bytes, replacing the
                        // inline decoding done in register.
                        ZFUtil.processRegisterMap(registerMap, registrationHash, encryptedMapBytes)
                        (zfCameraScanner as? ZFCameraScannerFragment)?.dismiss()
                            val result = Result(
                                code = ResultCode.ZBFaceRegisteredSuccess.value,
                                message = "Registration registerV2 success"
                            ).apply {
                                // Query, recovery and composite data are copied from zeroCore as
                                // hex. Each falls back to an empty string when zeroCore holds
                                // none.
                                queryMap = zeroCore.queryMap?.encodeToHex() ?: ""

                                recoveryMap = zeroCore.publicCodemap?.encodeToHex() ?: ""
                                compositeFeatures = zeroCore.composite?.encodeToHex() ?: ""

                                // registeredImage is set only when the processor supplied an
                                // image, so it keeps the Result's default otherwise.
                                registrationImage?.let {
                                    this.registeredImage = it
                                }
                            }

                        callback.faceScanComplete(
                            registerMap,
                            null,
                            result
                        )
                    }
                } else {
                    // An error on the last frame ends registration as a timeout. The callback
                    // fires now, and the dialog and processor are closed 700 ms later.
                    if (isLastFrame){
                        //force the end of the registration
                        mainHandel.postDelayed({
                            (zfCameraScanner as ZFCameraScannerFragment).dismiss()
                            zfFrameProcessor.stop()
                        }, 700)

                        val resultError = Result(ResultCode.ZBRegisterTimeOut.value, "Registration registerV2 timeout")
                        callback.faceScanComplete(
                            registerMap,
                            null,
                            resultError
                        )
                    }else{
                        // Errors on earlier frames are only shown in the dialog as guidance.
                        // Scanning continues.
                        mainHandel.post{
                            (zfCameraScanner as? ZFCameraScannerFragment)?.updateErrorMessage(error.message, error.detailError)
                        }
                    }
                }
            }
        }
    }

    /**
     * Verifies a live face against faceMap. The scan starts only when the fragment emits
     * START_VERIFY. faceMap is updated in place on success, and the same object is passed to every
     * callback.
     */
    override fun verify(
        coreImageProcessWorker: ZFFrameProcessor,
        activity: Activity,
        faceMap: ZeroMap,
        callback: IScannerComplete
    ) {
        val mContext = activity.applicationContext
        // Unlike register, the permission request here is given the application context rather
        // than the activity.
        IOPermissionManager.requestPermission(mContext, getPermissionDec(),{ response, permissionError ->
            if (permissionError != null ) {
                callback.faceScanComplete(
                    faceMap,
                    null,
                    Result(
                        code = 13,
                        message = "Verify Failed:Camera Permission denied"
                    )
                )
            } else {
                // Fragment creation and show are posted to the main looper, since the permission
                // callback's thread is not guaranteed.
                Handler(mContext.mainLooper).post {
                    DLog.d("ISCanerImpl", "face verify" )
                    var zfCameraScanner: DialogFragment? = null

                    zfCameraScanner = ZFCameraScannerFragment.initInstance(zeroCore, ViewRenderState.STATE_VERIFY, ViewRenderFlow.REGISTRATION) { eventType ->
                         DLog.d("ISCanerImpl", "EventType :$eventType")
                         when(eventType){
                             EventType.START_VERIFY -> {
                                 // A null or empty stored map cannot be verified. The dialog is
                                 // closed and a failure is reported without starting the
                                 // processor.
                                 if(faceMap.internalMap == null || faceMap.internalMap!!.isEmpty()) {
                                     (zfCameraScanner as? ZFCameraScannerFragment)?.dismiss()
                                     callback.faceScanComplete(
                                         faceMap,
                                         null,
                                         Result(ResultCode.ZBFaceVerifyFailed.value, "Verify failed no internal code found")
                                     )
                                     return@initInstance
                                 } else {
                                    // The hex of the stored internal map is what is passed to
                                    // performFaceVerify as its hash argument.
                                    val faceMapHex = faceMap.internalMap!!.encodeToHex()
                                    val hash = faceMapHex ?: Constant.EMPTY_BYTES.encodeToHex()
                                    // Crypto revoke is sent as 1 or 0 and is one-shot: when set,
                                    // the config flag is cleared so only this verification uses
                                    // it.
                                    var cryptoRevoke =
                                        if (DataManager.getInstance().config.isCryptoRevoke) {
                                            1
                                        } else
                                            0
                                    if (cryptoRevoke == 1) {
                                        DataManager.getInstance().config.isCryptoRevoke = false
                                    }
                                    // Verification runs with an empty string as its third argument
                                    // and the application context. The completion block may be
                                    // called repeatedly until a terminal code arrives.
                                    coreImageProcessWorker.performFaceVerify(
                                        cryptoRevoke,
                                        hash,
                                        "",
                                        zeroCore,
                                        activity.applicationContext,
                                    IOVerifyCompleteBlock {
                                            verifyHashCode, _, error, _, errorCode ->
                                        DLog.d("ZeroFaceScanner.TAG", "Register  with verificationHash error:" +"${error.code} ${error.detailError}")
                                        // A success code closes the dialog and authorizes faceMap
                                        // with the verification hash in hex. An empty-byte hash is
                                        // used when none is returned.
                                        if (error.code == ResultCode.ZBFaceVerifyOK.value) {
                                            (zfCameraScanner as ZFCameraScannerFragment).dismiss()
                                            val verifyHash = verifyHashCode ?: Constant.EMPTY_BYTES
                                            val verifyHashHex = verifyHashCode?.encodeToHex() ?: Constant.EMPTY_BYTES.encodeToHex()
                                            DLog.d("ZeroFaceScanner.TAG", "Register  with verificationHash string:${String(verifyHash, Charsets.UTF_8)}")
                                            DLog.d("ZeroFaceScanner.TAG", "Verify  with verificationHash verifyHashHex:$verifyHashHex")
                                            faceMap.apply {
                                                zeroHash = ZeroHash(verifyHashHex)
                                                authorized = true
                                                // Same one-year validity as in register. 365 × 24 ×
                                                // 60 × 60 × 1000 is also 31,536,000,000 ms.
                                                setCodeValidUntil(
                                                    Utils.getUnixTimeStamp(
                                                        Date().time + (365L * 24 * 60 * 60 * 1000)
                                                    ))
                                                val sessionMinutes = DataManager.getInstance().config.sessionDuration
                                                DLog.d("ZeroVault", "open the sessionMinutes:$sessionMinutes")
                                                val sessionMilSeconds = sessionMinutes.toLong() * 60 * 1000
                                                DLog.d("ZeroVault", "open the sessionMilSeconds:$sessionMilSeconds")
                                                val currentTime = Date().time
                                                val nextFiveMinutes = currentTime + sessionMilSeconds
                                                DLog.d("ZeroVault", "open the currentTime:$currentTime nextFiveMinutes:$nextFiveMinutes")
                                                setAuthenticationExpired(
                                                    nextFiveMinutes)
                                            }
                                            callback.faceScanComplete(
                                                faceMap,
                                                null,
                                                Result(ResultCode.ZBFaceVerifyOK.value, "Verify success")
                                            )
                                        } else if (error.code == ResultCode.ZBFaceVerifyTimeOut.value) {
                                            (zfCameraScanner as ZFCameraScannerFragment).dismiss()
                                            // A verify timeout is reported to the caller as the
                                            // generic ZBFaceVerifyFailed code, not as a timeout
                                            // code.
                                            callback.faceScanComplete(
                                                faceMap,
                                                null,
                                                Result(ResultCode.ZBFaceVerifyFailed.value, "verify failed")
                                            )
                                        } else {
                                            // Any other code is mapped to a message and a detail
                                            // string (indexes 0 and 1) shown in the dialog.
                                            // Verification keeps running.
                                            val errorMsg = Utils.getRocErrorMessageVerify(errorCode)
                                            (zfCameraScanner as? ZFCameraScannerFragment)?.updateErrorMessage(errorMsg[0],errorMsg[1])

                                        }
                                    })
                                }
                             }
                             else -> {
                             }
                         }
                    }
                    // Shown with the same tag as the registration dialogs. Nothing happens until
                    // the fragment emits START_VERIFY.
                    zfCameraScanner?.show(activity.fragmentManager,"ZeroFaceScanner.camera.displayPreviewX.tag")
                }
            }
        })
    }
}
