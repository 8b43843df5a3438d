/*
 * Routes each camera frame delivered to this CameraX analyzer to one job picked by the current
 * action: pre-flight quality checks, face registration, face verification or a one-off data
 * capture. The public entry methods store the core, callbacks, codes and counters, pick the action
 * and open the waitForFrameProcessing gate. analyze reads that state for each frame, closes the
 * gate while a frame is being worked on, and reopens it only when another frame is wanted. Frames
 * and results also pass through the shared PipelineContext and DataManager singletons. Guided
 * registration starts with doPreflightCheckPipeline, because the pre-flight branch later switches
 * itself over to the registration action.
 */
package com.galrilio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.galrilio.configurations.ResultCode;
import com.galrilio.external.BaseError;
import com.galrilio.external.IZeroCaptured;
import com.galrilio.external.ZFFaceVerifyResult;
import com.galrilio.external.interfaces.BaseBlock;
import com.galrilio.external.interfaces.IORegisterCompleteBlock;
import com.galrilio.external.interfaces.IOVerifyCompleteBlock;
import com.galrilio.internal.RotatedRGBImage;
import com.galrilio.internal.data.model.AuthenFaceCapture;
import com.galrilio.internal.data.model.IOBufferData;
import com.galrilio.internal.data.model.LogCase;
import com.galrilio.internal.data.model.LogData;
import com.galrilio.internal.libraries.ZeroCore;
import com.galrilio.internal.utility.Constant;
import com.galrilio.internal.utility.LimitDeque;
import com.galrilio.internal.utility.Utils;
import com.galrilio.internal.utility.ZFUtil;
import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.internal.utility.manager.DataManager;
import com.galrilio.internal.utility.task.FaceCheckResult;
import com.galrilio.internal.utility.task.FaceSoftRevokeRunnable;
import com.galrilio.internal.utility.task.FaceVerifyAndRunable;
import com.galrilio.internal.utility.task.FaceVerifyJob;
import com.galrilio.internal.utility.task.FaceVerifyListener;
import com.galrilio.internal.utility.task.IOBiometricSingleExecutor;
import com.galrilio.pipeline.PipelineContext;
import com.galrilio.pipeline.PreFlightCheckPipeline;
import com.galrilio.pipeline.RegistrationPipeline;
import com.galrilio.pipeline.Type;
import com.galrilio.pipeline.VerifyPipeline;
import com.galrilio.pipeline.steps.FaceCheckStep;
import com.galrilio.pipeline.steps.FaceRegisterStep;
import com.galrilio.pipeline.steps.GlassesCheckStep;
import com.galrilio.pipeline.steps.IPipelineStep;
import com.galrilio.pipeline.steps.LightingCheckStep;
import com.galrilio.scanner.camera.FaceEnrollmentData;
import com.galrilio.scanner.executer.SingleExecutor;
import com.galrilio.troubleshooting.LivenessCheckFrame;
import com.galrilio.troubleshooting.RocFrameData;
import com.galrilio.troubleshooting.ZFResult;
import com.galrilio.userguide.ViewRenderState;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * analyze runs on the analyzer's executor thread, while the entry methods and setters run on the
 * caller's thread and the pre-flight job runs on its own executor. All of them read and write the
 * plain fields below with no locking.
 */
public class ZFFrameProcessor implements ImageAnalysis.Analyzer {

    private static final String TAG = "ZBImageAnalyzer";

    /**
     * Selects the branch that analyze takes for each frame that gets past the gate.
     */
    public enum ProcessCase {

        /**
         * REGISTER and REGISTER_WITH_GUIDE share one branch. The guided case treats a frame as the
         * last one once Utils.isfullProgress says so, and it also reports non-final errors to the
         * callback. The plain case treats a frame as the last one when the elapsed time is close
         * to the timeout.
         */
        REGISTER,
        REGISTER_WITH_GUIDE,
        REGISTER_REFACTOR,
        LOGIN,
        CAPTURE_DATA,

        /**
         * These two liveness values and CAPTURE_DATA_CONTINIOUS have no case in analyze, so their
         * frames go to the default branch and are only closed.
         */
        CHECK_LIVENESS_ONE_FRAME,
        CHECK_LIVENESS_FRAMES,

        PRE_FLIGHT_CHECK,

        CAPTURE_DATA_CONTINIOUS,

        /**
         * NONE is set after a registration ends by timeout and after a capture, so later frames
         * are closed and otherwise ignored.
         */
        NONE

    }

    private Context mContext;

    /**
     * Every entry method replaces the core. analyze passes it to the registration, verification
     * and extraction calls and copies it into PipelineContext for each frame.
     */
    private ZeroCore zeroCore;

    /**
     * The register callback is set by doPreflightCheckPipeline or performFaceRegister. The verify
     * callback is set only by performFaceVerify.
     */
    private IORegisterCompleteBlock faceRegisterCallback;
    private IOVerifyCompleteBlock faceVerifyCallback;

    /**
     * The entry methods reset this to an empty string, and it is read only when building the soft
     * revoke runnable.
     */
    private String userPassword;

    private int coseAgl = -1;

    private byte[] keyScope = null;

    private byte[] dataTosign = null;

    /**
     * Counts the frames handled in the register and login branches, and gives each frame its log
     * index. It is reset to 0 by performFaceRegister, performFaceVerify and the switch from
     * pre-flight to registration, and it is copied into DataManager.imageProceededNums.
     */
    private int numberOfProceededImages = 0;

    /**
     * Counts pre-flight frames and is reset by doPreflightCheckPipeline. The pipeline gets this
     * count through PipelineContext.
     */
    private int numberOfPreRegisterProceededImages = 0;

    /**
     * Frame gate. While it is true, analyze only hands the bitmap to the pre-flight pipeline and
     * then drops the frame. It starts true, so nothing is processed until an entry method opens
     * it. Branches set it true while they work and set it back to false only when they want
     * another frame.
     */
    private boolean waitForFrameProcessing = true;

    /**
     * Set through setVertical. While it is false, registration frames are refused with a
     * not-vertical error, and PipelineContext reports acceleration as detected.
     */
    private boolean isVertical = true;

    private ProcessCase action = ProcessCase.NONE;

    /**
     * startLoginTime and startVerifyTime are only written to logs. They are reset by the verify
     * entry methods.
     */
    long startLoginTime = 0;
    private long startVerifyTime = 0;
    /**
     * Hex string holding the verification public code map. Each verify attempt replaces it with
     * the map the core returns, so the next frame verifies against the updated map.
     */
    private String verifyPublicCode = "";
    /**
     * Raw old map bytes, passed to every registration call and to PipelineContext. A null value is
     * passed on as null.
     */
    private byte[] oldPublicCode = null;
    /**
     * Hex improvement data. It is decoded only when non-empty, so both null and "" send null to
     * the jobs.
     */
    private String improvementCode = "";

    /**
     * Start of the current register or verify attempt, used as the base for both timeouts. It
     * stays -1 until performFaceRegister, performFaceVerify or setStartFaceAction sets it.
     */
    private long startFaceAction = -1;

    public int faceIsNotRotatedTime = 0;

    /**
     * Set to true only when the timeout fallback's liveness pass succeeds. The register start
     * paths reset it to false.
     */
    private boolean passedRegisterRandomLiveness = false;

    /**
     * Holds each frame whose registration returned no error. performFaceRegister and the
     * pre-flight switch rebuild it with the configured number of random liveness attempts, and the
     * timeout fallback checks liveness on every frame it holds.
     */
    private LimitDeque<IOBufferData> registeredFramesStack = new LimitDeque<>(3);

    /**
     * Written from outside through setLivenessProcessing. Final registration steps sleep in 100 ms
     * steps on the analyzer thread until it is false.
     */
    private boolean livenessProcessing = false;
    /**
     * The registered data from the most recent frame that registered without error. The final and
     * fallback registrations run again on it instead of on the current frame. It is cleared when a
     * registration starts.
     */
    private IOBufferData lastSuccessFrame = null;

    /**
     * Called once on the next gated frame after doCaptureData.
     */
    private IZeroCaptured mIZeroCaptured = null;

    /**
     * Stays false until the pre-flight pipeline returns true. After that the pipeline is no longer
     * run, and frames only wait out the configured delay.
     */
    boolean preflightCheckPassed = false;

    /**
     * Set by doPreflightCheckPipeline and set to null when guided registration takes over. analyze
     * reads it into a local on each frame so that clearing it cannot interfere mid-frame.
     */
    private PreFlightCheckPipeline preFlightCheckPipeline;
    private RegistrationPipeline registrationPipeline;

    private VerifyPipeline verifyPipeline;

    /**
     * Verifies one frame synchronously on the calling thread. It decodes the hex public code and
     * optional improvement code, runs FaceVerifyJob with the core, then refreshes verifyPublicCode
     * from the core's codemap so the next attempt uses the map this attempt produced. Only result
     * code 1010 marks the result as passed. Both outcomes return the current map and improvement
     * data for the backend.
     */
    private ZFFaceVerifyResult faceVerifyAsync(IOBufferData bufferData){

        ZFFaceVerifyResult result = new ZFFaceVerifyResult();
        result.isPassed = false;

        DLog.d(TAG, "TNMarker waiting set to true in verify");
        DLog.d(TAG, "TNMarker step 3.2 begin verify task");

        byte[] publicCodeByte;

        // Decodes whatever hex is currently stored: the value from performFaceVerify or
        // doFaceVerifyWithData on the first frame, and the refreshed map on later frames.
        publicCodeByte = Utils.decodeFromHex(verifyPublicCode);
        DLog.d(TAG, "TNMarker step 3.2 begin verify verifyPublicCode:"+ Base64.encodeToString(publicCodeByte,Base64.NO_WRAP));
        byte[] improvementCodeByte = null;
        if (!TextUtils.isEmpty(improvementCode)) {
            improvementCodeByte = Utils.decodeFromHex(improvementCode);
        }

        FaceVerifyJob faceVerifyJob = new FaceVerifyJob();

        AuthenFaceCapture authenFaceCapture = faceVerifyJob.execute(bufferData.mainImageData, publicCodeByte,improvementCodeByte,zeroCore);

        int errorCode = authenFaceCapture.getResultCode();

        DLog.d(TAG, "onVerifyDone TNMarker with code:" + errorCode);

        // The codemap is read after the job so it reflects this attempt. If it is null, the
        // previous hex value is kept and returned.
        byte[] publicCodemap = zeroCore.getPublicCodemap();

        if (publicCodemap != null) {
            verifyPublicCode = Utils.encodeToHex(publicCodemap);
        }

        result.rocCoreCode = authenFaceCapture.getResultCoreCCode();

        // Any code other than 1010 becomes a ZBFaceVerifyProgressFailed error, and faceHash is
        // left unset. On a pass the error is null and the hash comes from DataManager.
        if (errorCode == 1010) {

            result.ioBiometricError = null;
            result.isPassed = true;
            result.faceHash = DataManager.getInstance().getFinalHash();
            result.internalZeroMap = verifyPublicCode; // storage of public code map for backend
            result.registrationImprovementData = improvementCode; // storage of improvement data

            DLog.d(TAG,"verify outputTNMarker publicCodeString:"+verifyPublicCode);

            Utils.storeTimeLogs("Login Operation -> ");
        } else {
            result.ioBiometricError = new BaseError(ResultCode.ZBFaceVerifyProgressFailed.getValue(), "Verification failed", "");
            // storage of public code map for backend
            result.internalZeroMap = verifyPublicCode;
            // storage of improvement data
            result.registrationImprovementData = improvementCode;
        }

        return result;
    }

    /**
     * Runs FaceSoftRevokeRunnable through IOBiometricSingleExecutor and blocks in await until the
     * listener calls notifyJobDone. The listener fills the result object captured from this
     * method, using the same 1010 rule as faceVerifyAsync. Unlike faceVerifyAsync, a pass still
     * carries a BaseError, holding the ZBFaceVerifyOK code, so callers must check the code instead
     * of null.
     */
    private ZFFaceVerifyResult softRevoke(){

        ZFFaceVerifyResult result = new ZFFaceVerifyResult();

        // runs the soft revoke job on a single executor and waits for it
        IOBiometricSingleExecutor job = new IOBiometricSingleExecutor();

        // Refreshes verifyPublicCode from the core's codemap the same way faceVerifyAsync does, so
        // the result carries the map left by the revoke.
        FaceVerifyListener faceVerifyListener = (authenFaceCapture, errorCode) -> {

            DLog.d(TAG, "soft revoke onVerifyDone with code:" + errorCode);
            byte[] publicCodemap = zeroCore.getPublicCodemap();

            if (publicCodemap != null) {
                verifyPublicCode = Utils.encodeToHex(publicCodemap);
            }

            DLog.d(TAG,"soft revoke verify output publicCodeString:"+verifyPublicCode);

            if (errorCode != 1010) {
                result.ioBiometricError = new BaseError(ResultCode.ZBFaceVerifyProgressFailed.getValue(), "Verify failed", "");
            } else {
                result.ioBiometricError = new BaseError(ResultCode.ZBFaceVerifyOK.getValue(), "Soft revoke success", "");
                result.faceHash = DataManager.getInstance().getFinalHash();
            }

            result.internalZeroMap = verifyPublicCode; // storage of public code map for backend
            result.registrationImprovementData = improvementCode; // storage of improvement data for backend

            // Must come after every field of the result has been written, because await returns
            // once this is called and softRevoke then hands the result to the caller.
            job.notifyJobDone();
        };

        // The inputs are decoded before the runnable is built. userPassword is an empty string
        // here, because performFaceVerify sets it just before calling softRevoke.
        byte[] publicCodeByte = Utils.decodeFromHex(verifyPublicCode);
        byte[] improvementDataByte = null;

        if (!TextUtils.isEmpty(improvementCode)) {
            improvementDataByte = Utils.decodeFromHex(improvementCode);
        }

        FaceVerifyAndRunable faceVerifyAndRunable =
                new FaceSoftRevokeRunnable(publicCodeByte,improvementDataByte,userPassword);

        faceVerifyAndRunable.setQuantumCrypt(zeroCore);
        faceVerifyAndRunable.setVerification(faceVerifyListener);

        // run starts the job and await holds this thread until the listener signals. Without
        // await, the result would be returned empty.
        job.run(faceVerifyAndRunable);
        job.await();

        return result;
    }

    /**
     * Per frame it wraps the image, feeds the pre-flight bitmap, checks the gate, loads the shared
     * PipelineContext, then runs the branch for the current action. CameraX delivers the next
     * frame only after the ImageProxy is closed, so every path closes it. Some paths close it
     * inline, and paths that break out of the switch reach the close at the end of the method.
     */
    @Override
    @SuppressLint("UnsafeOptInUsageError")
    public void analyze(@NonNull ImageProxy image) {

        // getImage is an experimental CameraX API, hence the opt-in suppression. The Image is
        // closed separately from the proxy in most branches.
        Image img = image.getImage();
        // The rotation reported by CameraX is passed to IOBufferData together with the image, so
        // later checks work on the rotated frame.
        int sensorOrientation = image.getImageInfo().getRotationDegrees();

        long imageTake = System.currentTimeMillis();

        // Built before the gate check, so the pre-flight pipeline gets a bitmap even for frames
        // that are dropped.
        IOBufferData frame = new IOBufferData(img, sensorOrientation);


        DLog.d("GalriLioImpl", "ZBImageAnalyzer TNMarker" + " registerV2 get imageDataTake:" + (System.currentTimeMillis() - imageTake) + " isWaiting:" + waitForFrameProcessing);

        // The preflight pipeline gets the bitmap of every frame, even while the gate below is
        // closed. It is read once, as the pre-flight job clears it when registration starts.
        PreFlightCheckPipeline preFlightCheck = preFlightCheckPipeline;
        if (preFlightCheck != null) {
            RotatedRGBImage data = frame.mainImageData;
            if (data != null) {
                Bitmap bm = data.getOriginBm();
                preFlightCheck.setFrame(bm);
            }
        }

        // A closed gate ends the frame here, with only the proxy closed.
        if(waitForFrameProcessing) {
            try {
                image.close();
            } catch (Exception e) {
                DLog.d(TAG, "ZBImageAnalyzer ImageProxy close has exception cause:");
                e.printStackTrace();
            }
            return;
        }

        // PipelineContext is a single shared instance, so each frame that passes the gate
        // overwrites the image and flags left by the previous one. Acceleration is reported as the
        // inverse of isVertical.
        PipelineContext pipelineContext = PipelineContext.INSTANCE;

        pipelineContext.setImage(frame);
        pipelineContext.setZeroCore(zeroCore);
        pipelineContext.setCheckingFrame(false);
        pipelineContext.setMarkedTimeOut(false);
        // During pre-flight this is null until doPreflightCheckPipeline assigns the old code at
        // its end.
        pipelineContext.setOldZeroMapData(oldPublicCode);
        pipelineContext.setAccelerationDetected(!isVertical);

        long performFaceActionTime = System.currentTimeMillis();

        switch (action) {

            // Closes only the Image. The proxy is closed by the close call at the end of analyze.
            case NONE:
                if(img != null) {
                    img.close();
                }
                break;

            /**
             * this action is allow for doPreflightCheck for camera detects the face and its condition such as lighting, blur, etc.
             */
            case PRE_FLIGHT_CHECK: {

                // The gate is closed before the job is scheduled and reopened by the job's last
                // line. Frames that arrive while a pre-flight check runs therefore only feed the
                // bitmap and are dropped.
                IOBiometricSingleExecutor job = new IOBiometricSingleExecutor();

                Runnable runnable = () -> {
                    waitForFrameProcessing = true;
                    // Each pre-flight frame gets a fresh LogData with index 0, and its text is
                    // appended to logContent at the end of the job.
                    DataManager.getInstance().setCurrentLogs(new LogData(0,LogCase.PRE_FLIGHT_CHECK),LogCase.PRE_FLIGHT_CHECK);
                    numberOfPreRegisterProceededImages++;

                    DataManager.getInstance().imageProceededNums = numberOfPreRegisterProceededImages;

                    DLog.d("GalriLioImpl", "PRE_REGISTER_QUALITY_CHECK PRE_REGISTER_QUALITY_CHECK with frame:" + numberOfPreRegisterProceededImages);

                    pipelineContext.setNumberOfPreRegisterProceededImages(numberOfPreRegisterProceededImages);
                    // Marks the shared context as a pre-flight frame for the steps that read it.
                    pipelineContext.setType(Type.PRE);

                    // make sure we pass the preflight check so wo would create
                    // new faceRegister alive process if needed
                    DLog.d("GalriLioImpl", "PRE_REGISTER_QUALITY_CHECK PRE_REGISTER_QUALITY_CHECK preflightCheckPassed:" + preflightCheckPassed);

                    // Until the pipeline passes, each frame runs the whole pipeline. The first
                    // true result is kept, and later frames only check the delay.
                    if(preflightCheckPassed == false ){
                        preflightCheckPassed = preFlightCheckPipeline.executePipeLine(pipelineContext);
                    } else {
                             long currentTime = System.currentTimeMillis();
                            long endTime = preFlightCheckPipeline.getEndRunPreflight();

                       // Example: if the pipeline ended at 10000 ms with a delay of 1500 ms, a
                       // frame at 11200 ms gives 1200, so it keeps waiting. A frame at 11600 ms
                       // gives 1600, so it switches to registration.
                       boolean latesUpdate = currentTime - endTime >= DataManager.getInstance().getZFconfig().getPreRegistrationConfig().getDelayTimeBeforeStartingRegistrationScreen();

                        if (latesUpdate) {

                            // reset all output
                            DataManager.getInstance().debugLogs = new ArrayList<>();
                            // Progress, logs, the last success frame, counters and liveness flags
                            // are reset before registration, so the timeout fallback cannot use
                            // pre-flight state.
                            zeroCore.resetprogress("");
                            lastSuccessFrame = null;
                            numberOfProceededImages = 0;

                            setPassedRegisterRandomLiveness(false);
                            setLivenessProcessing(false);

                            DataManager.getInstance().logContent.append("\n\n" + "Registration");

                            // Switches to guided registration but leaves allowRunRegister false,
                            // so the register branch returns early until something sets it true
                            // again, as performFaceRegister does. startFaceAction is not touched
                            // here.
                            action = ProcessCase.REGISTER_WITH_GUIDE;
                            waitForFrameProcessing = false;
                            registeredFramesStack = new LimitDeque<>(DataManager.getInstance().getZfConfigInternalSetting().getRegistrationConfigurations().getCheckLivenessRandomly().getNumOfAttempt());
                            userPassword = "";
                            DataManager.getInstance().totalRegisterRankOneTime = 0;
                            DataManager.getInstance().setAllowRunRegister(false);
                            // Tells the pre-flight pipeline which view state comes next, and
                            // records the registration start on the registration pipeline.
                            preFlightCheckPipeline.setNextPipelineViewCase(ViewRenderState.STATE_REGISTRATION);
                            registrationPipeline.setStartRunRegister(System.currentTimeMillis());

                            // After this, analyze stops handing bitmaps to the pre-flight
                            // pipeline. The remaining lines of this job still run and reopen the
                            // gate.
                            preFlightCheckPipeline = null;
                        }
                    }

                    DLog.d("GalriLioImpl", "PRE_REGISTER_QUALITY_CHECK with preFlightCheckResult:" + preflightCheckPassed);

                    String text = DataManager.getInstance().getCurrentLogs().toString();
                    DataManager.getInstance().logContent.append(text + "\n");

                    waitForFrameProcessing = false;
                };

                waitForFrameProcessing = true;
                job.run(runnable);
                // The Image is closed as soon as the job is handed off. The proxy is closed by the
                // close call at the end of analyze.
                img.close();
                break;
            }

            // Frames under this action break out, and their proxy is closed by the close call at
            // the end of analyze.
            case REGISTER_REFACTOR:
                // nothing to do for this action
                break;

            case REGISTER_WITH_GUIDE:
            case REGISTER: {

                // allow run register can be changed dynamically
                if (!DataManager.getInstance().isAllowRunRegister()) {
                    try {
                        image.close();
                    } catch (Exception e) {
                        DLog.d(TAG, "ZBImageAnalyzer ImageProxy close has exception cause:");
                    }
                    return;
                }

                numberOfProceededImages++;

                DataManager.getInstance().imageProceededNums = numberOfProceededImages;

                DataManager.getInstance().logContent.append("\n\n");
                DataManager.getInstance().setCurrentLogs(new LogData(numberOfProceededImages,LogCase.REGISTER),LogCase.REGISTER);
                DataManager.getInstance().getCurrentLogs().setProjections(new ArrayList<>());
                // The total frame count is written only when a result object exists.
                ZFResult faceResult = DataManager.getInstance().getZeroFaceResult();
                if(faceResult !=null) {
                    faceResult.getEventDetail().getMetaData().getRegistration().setTotalFrames(numberOfProceededImages);
                }
                long currentActionTime = System.currentTimeMillis();
                long timeout = DataManager.getInstance().getZFconfig().getRegistration().getTimeout();
                // Example: with startFaceAction at 1000 ms, a timeout of 30000 ms and now at 31500
                // ms, the distance is 30500, which exceeds the timeout and takes the timeout
                // branch.
                long timeDistance = currentActionTime - startFaceAction;
                DLog.d(TAG, "=================================================================================================");
                DLog.d(TAG, "imageAvailableListener begin registered images " +
                        " duration time:" + timeDistance + " endRegisterTime:" + timeout + " frame:" + frame);
                // check timeout callback
                if (timeDistance > timeout) {

                    DLog.d(TAG, "timeout check the registered frames:" + DataManager.getInstance().imageRankNum + " lastSuccessFrame:" + lastSuccessFrame);

                    // variables for condition for check fall back configurations
                    boolean allowLastData = lastSuccessFrame != null;
                    // The fallback needs the configured minimum of ranked frames in
                    // DataManager.imageRankNum, counted as greater than or equal.
                    boolean allowNumberOfImage = DataManager.getInstance().imageRankNum >= DataManager.getInstance().getZfConfigInternalSetting().getRegistrationConfigurations().getFallbackRegistration().getNumOfAcceptedFrames();
                    boolean allowFallback = DataManager.getInstance().getZfConfigInternalSetting().getRegistrationConfigurations().getFallbackRegistration().getEnable();

                    DLog.d(TAG, "imageAvailableListener randomLivenessTag timeout casse allowFallback:" + allowFallback);
                    DLog.d(TAG, "imageAvailableListener randomLivenessTag timeout casse allowLastData:" + allowLastData);
                    DLog.d(TAG, "imageAvailableListener randomLivenessTag timeout casse allowNumberOfImage:" + allowNumberOfImage);

                    // check if fall back is available
                    if (allowFallback && allowLastData && allowNumberOfImage) {

                        FaceEnrollmentData enrollmentData;
                        // Registers the last successful frame again with the final flag set, to
                        // get the enrollment data that is returned on success.
                        enrollmentData = Utils.faceRegisterAsync(lastSuccessFrame, DataManager.getInstance().imageRankNum, true,
                                zeroCore, oldPublicCode);

                        // to make sure the last frame has data and pass the check point, then have new public code
                        int registeredFrame = enrollmentData.imageRank;
                        DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getRegistration().setTotalFramesRegistered(registeredFrame);
                        DLog.d(TAG, "Success TNMarker registeredFrame:" + registeredFrame);
                        long timeStampFaceRegisteredDone = (new Date()).getTime();
                        DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getRegistration().setEndTime(timeStampFaceRegisteredDone);

                        // The rank count is read again after the final registration. If it is
                        // below the minimum, a not-enough-frames timeout is reported instead.
                        if (DataManager.getInstance().imageRankNum >= DataManager.getInstance().getZfConfigInternalSetting().getRegistrationConfigurations().getFallbackRegistration().getNumOfAcceptedFrames()) {

                            // wait for liveness if it checking now
                            while (isLivenessProcessing()) {
                                try {
                                    Thread.sleep(100);
                                    DLog.d(TAG, "imageAvailableListener randomLivenessTag frame wait untill liveness done case timeout and allow check 10 frames:");
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }

                            // check liveness on the registered frames
                            boolean passedLivenesscheck = true;
                            // Every stacked frame is checked. One failure fails the whole check,
                            // but the loop goes on so each failing frame is recorded.
                            for (int i = 0; i < registeredFramesStack.getQues().size(); i++) {
                                IOBufferData ioBufferData = registeredFramesStack.getQues().get(i);
                                RotatedRGBImage datatobeCheckLiveness = ioBufferData.mainImageData;
                                DLog.d("ZeroFaceScanner.TAG", "registerV2  randomLivenessTag check liveness data datatobeCheckLiveness:" + datatobeCheckLiveness);
                                // The threshold passed to the check is the default ROC liveness
                                // threshold assigned on the next line.
                                double livenessMinimumThreshold = DataManager.getInstance().getZfConfigInternalSetting().getVerificationConfigurations().getLivenessProbabilityThreshold();
                                // for registered random liness config
                                livenessMinimumThreshold = DataManager.getInstance().getZfConfigInternalSetting().getDefaultConfigurations().getRocLivenessThreshold();
                                LivenessCheckFrame livenessCheckFrame = new LivenessCheckFrame();
                                livenessCheckFrame.setCheckAt(ZFUtil.Companion.getCurrentTimeStamp());
                                FaceCheckResult checkResult = Utils.processLivenessNew(datatobeCheckLiveness, livenessMinimumThreshold, zeroCore);
                                String error = checkResult.getLivenessError();
                                DLog.d("ZeroFaceScanner.TAG", "registerV2  randomLivenessTag case check liveness when allow 10 frames livenessError:" + error);
                                int livenessStateCode = checkResult.getLivenesstateCode();
                                double rocLivenessScore = checkResult.getLivenessScore();
                                double guasianBlur = checkResult.getGausianBlur();
                                double iod = DataManager.getInstance().getCurrentLogs().getIOD();
                                // A frame fails on state 7012, or on state 7011 when the error
                                // text is exactly "SCORE_FAILED". Any other state counts as
                                // passed.
                                boolean LIVENESS_FAILED = livenessStateCode == 7012 || ((livenessStateCode == 7011) && "SCORE_FAILED".equals(error));
                                if (LIVENESS_FAILED) {
                                    livenessCheckFrame.setStatus("failed");
                                    livenessCheckFrame.setFrame(DataManager.getInstance().imageProceededNums);
                                    livenessCheckFrame.setLivenessScore(rocLivenessScore);
                                    livenessCheckFrame.setGaussianBlur(guasianBlur);
                                    livenessCheckFrame.setIOD(iod);
                                    livenessCheckFrame.setError(error);
                                    // A failure whose error is "disabled" is left out of
                                    // randomLivenessData but still fails the check.
                                    if (!livenessCheckFrame.getError().equals("disabled")) {
                                        DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getRegistration().getRandomLivenessData().add(livenessCheckFrame);
                                    }
                                    passedLivenesscheck = false;
                                }

                            }

                            DLog.d("ZeroFaceScanner.TAG", "registerV2  randomLivenessTag case check liveness when allow 10 frames passedLinvess:" + passedLivenesscheck);

                            if (passedLivenesscheck == true) {

                                setPassedRegisterRandomLiveness(true);

                                DLog.d("ZeroFaceScanner.TAG", "registerV2  randomLivenessTag  case check liveness when allow 10 frames passe called to success");

                                // callback when all steps of register pass for return to user
                                faceRegisterCallback.onCompletion(enrollmentData.registeredData, enrollmentData.publicCode, enrollmentData.hash, null, null, true);

                            } else {

                                // Liveness failure marks the event subtype as uncompleted and
                                // reports ZBRegisterLivenessFailed with the final flag set.
                                DataManager.getInstance().getZeroFaceResult().getEventDetail().setEventSubtype("RegistrationUncompleted");

                                BaseError ioBiometricError = new BaseError(ResultCode.ZBRegisterLivenessFailed.getValue(), "Registration liveness failed", "Registration liveness failed");
                                faceRegisterCallback.onCompletion(null, null, null, null, ioBiometricError, true);
                            }

                        } else {

                            DataManager.getInstance().getZeroFaceResult().getEventDetail().setEventSubtype("RegistrationUncompleted");

                            BaseError ioBiometricError = new BaseError(ResultCode.ZBRegisterTimeOut.getValue(), "not enough frames", "not enough frames");
                            faceRegisterCallback.onCompletion(null, null, null, null, ioBiometricError, true);
                        }

                    } else {
                        // it is not enough frames and it not configured for fallback
                        String error = "time out";
                        faceRegisterCallback.onCompletion(null, null, null, null, new BaseError(ResultCode.ZBRegisterTimeOut.getValue(), error, error), true);
                    }

                    // Every timeout outcome ends here. The gate is closed and the action set to
                    // NONE, so a new attempt needs an entry method.
                    waitForFrameProcessing = true;
                    action = ProcessCase.NONE;
                    img.close();

                } else {

                    // callback when the device is not vertical
                    if (!isVertical) {
                        BaseError error = new BaseError(ResultCode.ZBDeviceIsNotVertical.getValue(), DataManager.getInstance().getTranslationText().getPhoneVerticalTitle(), DataManager.getInstance().getTranslationText().getPhoneVerticalGuide());
                        faceRegisterCallback.onCompletion(null, null, null, null, error, false);
                        try {
                            img.close();
                            image.close();
                        } catch (Exception e) {
                            DLog.d(TAG, "ZBImageAnalyzer ImageProxy close has exception cause:");
                            e.printStackTrace();
                        }
                        waitForFrameProcessing = false;
                        return;
                    }

                    // The gate stays closed during the synchronous registration. Only the
                    // non-final outcomes below reopen it.
                    waitForFrameProcessing = true;

                    // for run task Operation Registration on anync
                    FaceEnrollmentData enrollmentData;

                    int registerCount = 0;

                    // Registers the live frame with the final flag false, so it adds to progress
                    // without producing the final result.
                    enrollmentData = Utils.faceRegisterAsync(frame, DataManager.getInstance().imageRankNum, false, zeroCore, oldPublicCode);

                    BaseError ioError = enrollmentData.ioBiometricError;

                    // In the plain case, with a timeout of 30000 ms and gap G, any frame at or
                    // after 30000 − G ms counts as the last one. The guided case asks
                    // Utils.isfullProgress instead.
                    boolean getLatestProgess = action == ProcessCase.REGISTER_WITH_GUIDE ? Utils.isfullProgress() : (timeDistance >= (timeout - Constant.REG_GAP));

                    DLog.d(TAG, "imageAvailableListener TNMarker REG last frame isLast with time measure:" + getLatestProgess);

                    // Only error-free frames update lastSuccessFrame and the liveness stack.
                    if (ioError == null) {
                        lastSuccessFrame = enrollmentData.registeredData;
                        DLog.d(TAG, "imageAvailableListener write data to lastSuccessBufferData updated :" + lastSuccessFrame.mainImageData.getData() + " rank:" + DataManager.getInstance().imageRankNum);
                        registeredFramesStack.push(lastSuccessFrame);
                    }

                    // On the last frame, the final registration runs on the newest successful
                    // frame, which may come from an earlier frame if the current one failed. If no
                    // frame has succeeded yet, the live frame's result and error stand.
                    if (getLatestProgess && lastSuccessFrame != null) {
                        // for register progress by time so we run the last frame case
                        // if captured the full progress version
                        DLog.d(TAG, "imageAvailableListener last fram case use for register lastSuccessBufferData:" + lastSuccessFrame.mainImageData.getData() + " rank:" + DataManager.getInstance().imageRankNum);

                        enrollmentData = Utils.faceRegisterAsync(lastSuccessFrame, DataManager.getInstance().imageRankNum, true, zeroCore, oldPublicCode);
                        ioError = enrollmentData.ioBiometricError;
                    } else {
                        DLog.d(TAG, "imageAvailableListener TNMarker REG with realtime frame");
                    }

                    img.close();
                    image.close();

                    // update the data to capture the event for not accepted callback
                    String text = DataManager.getInstance().getCurrentLogs().toString();
                    // Every frame adds one entry to the registration data. Failed frames also copy
                    // the deep-result lighting and pose metrics and take their status from
                    // allPassed.
                    RocFrameData rocFrameData = new RocFrameData();
                    rocFrameData.setCheckAt(ZFUtil.Companion.getCurrentTimeStamp());
                    rocFrameData.setFrame(DataManager.getInstance().getCurrentLogs().getIndex());
                    rocFrameData.setYaw(DataManager.getInstance().getCurrentLogs().getYaw());
                    rocFrameData.setPitch(DataManager.getInstance().getCurrentLogs().getPitch());
                    if (ioError == null) {
                        rocFrameData.setError("");
                        rocFrameData.setStatus("passed");
                    }else {
                        rocFrameData.setError(ioError.getMessage() == null ? "null" : ioError.getMessage());
                        rocFrameData.setStatus(DataManager.getInstance().getCurrentLogs().allPassed());
                        rocFrameData.setBrightness(DataManager.getInstance().getCurrentLogs().getDeepResult().getBrightness());
                        rocFrameData.setRoll(DataManager.getInstance().getCurrentLogs().getDeepResult().getRoll());
                        rocFrameData.setShading(DataManager.getInstance().getCurrentLogs().getDeepResult().getShading());
                        rocFrameData.setFogLevel(DataManager.getInstance().getCurrentLogs().getDeepResult().getFog_level());
                        rocFrameData.setFaceContrast(DataManager.getInstance().getCurrentLogs().getDeepResult().getFace_contrast());
                        rocFrameData.setBackBrightLighting(DataManager.getInstance().getCurrentLogs().getDeepResult().getBack_bright_ligthing());
                    }
                    List<RocFrameData> leftFrameData = DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getRegistration().getData();
                    leftFrameData.add(rocFrameData);
                    // add text to the log content
                    DataManager.getInstance().logContent.append(text + "\n");

                    if (ioError == null) {

                        DLog.d(TAG, "imageAvailableListener TNMarker after reg acction isLast:" + getLatestProgess);

                        // Final success waits for the liveness work, records the rank count and
                        // end time, and returns a PNG of the current frame's bitmap. The method
                        // returns with the gate still closed, so frames are dropped from then on.
                        if (getLatestProgess) {
                            // wait for liveness if it checking now
                            while (isLivenessProcessing()) {
                                try {
                                    Thread.sleep(100);
                                    DLog.d(TAG, "imageAvailableListener randomLivenessTag frame wait untill liveness done:");
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }

                            // set final the registered images
                            registerCount = enrollmentData.imageRank;

                            DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getRegistration().setTotalFramesRegistered(registerCount);
                            DLog.d(TAG, "Success TNMarker registeredFrame:" + registerCount);
                            long timeStampFaceRegisteredDone = (new Date()).getTime();
                            DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getRegistration().setEndTime(timeStampFaceRegisteredDone);

                            // callback when all steps of register pass for return to user
                            faceRegisterCallback.onCompletion(enrollmentData.registeredData, enrollmentData.publicCode, enrollmentData.hash, Utils.bitmapCompressToPng(frame.mainImageData.getOriginBm()), null, true);
                            return;
                        } else
                            faceRegisterCallback.onCompletion(enrollmentData.registeredData, enrollmentData.publicCode, enrollmentData.hash, null, null, false);

                        waitForFrameProcessing = false;
                        return;
                    }else {
                        DLog.d(TAG, "register error:" + ioError.getMessage());

                        // A final failure reports the error with the final flag set and leaves the
                        // gate closed.
                        if (getLatestProgess) {

                            // set final the registered images
                            registerCount = enrollmentData.imageRank;

                            DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getRegistration().setTotalFramesRegistered(registerCount);
                            DLog.d(TAG, "FailedTNMarker registeredFrame:" + registerCount);
                            long timeStampFaceRegisteredDone = (new Date()).getTime();
                            DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getRegistration().setEndTime(timeStampFaceRegisteredDone);

                            faceRegisterCallback.onCompletion(enrollmentData.registeredData, enrollmentData.publicCode, enrollmentData.hash, null, ioError, true);

                        } else {
                            // callback action with false to continiously register
                            if (action == ProcessCase.REGISTER_WITH_GUIDE)
                                faceRegisterCallback.onCompletion(enrollmentData.registeredData, enrollmentData.publicCode, enrollmentData.hash, null, ioError, false);

                            waitForFrameProcessing = false;
                        }
                        img.close();
                    }
                }

                break;
            }

            // Each login frame is verified synchronously on the analyzer thread, with the gate
            // closed for its duration.
            case LOGIN: {

                numberOfProceededImages++;

                DataManager.getInstance().imageProceededNums = numberOfProceededImages;

                DataManager.getInstance().logContent.append("\n\n");
                DataManager.getInstance().setCurrentLogs(new LogData(numberOfProceededImages,LogCase.VERIFY),LogCase.VERIFY);

                waitForFrameProcessing = true;

                long bufferEndTime = System.currentTimeMillis();
                DLog.d(TAG, "paralelltn processFaceVerify bufferStartTime:" + startLoginTime);
                DLog.d(TAG, "paralelltn processFaceVerify currentTimeOut:" + (bufferEndTime - startLoginTime));
                
                DLog.d(TAG,"imageAvailableListener TNMarker VERIFY buffer time:"+(bufferEndTime-startVerifyTime));

                ZFFaceVerifyResult result = faceVerifyAsync(frame);

                // check image instance closed
                img.close();
                image.close();

                // update the data to capture the event for not accepted callback
                String text = DataManager.getInstance().getCurrentLogs().toString();
                RocFrameData rocFrameData = new RocFrameData();
                rocFrameData.setCheckAt(ZFUtil.Companion.getCurrentTimeStamp());
                rocFrameData.setFrame(numberOfProceededImages);
                // The liveness error is reported unless it is null, empty or "passed". In those
                // cases the rank-one error is used instead.
                String error = DataManager.getInstance().getCurrentLogs().getLivenessError();
                if (error == null || error.isEmpty() || error.equals("passed")){
                    error = DataManager.getInstance().getCurrentLogs().getRankOneError();
                }
                rocFrameData.setYaw(DataManager.getInstance().getCurrentLogs().getYaw());
                rocFrameData.setPitch(DataManager.getInstance().getCurrentLogs().getPitch());
                String status = DataManager.getInstance().getCurrentLogs().allPassed();
                rocFrameData.setStatus(status);
                if (!status.equals("passed")){
                    rocFrameData.setError(error != null ? error : "null");
                    rocFrameData.setBrightness(DataManager.getInstance().getCurrentLogs().getDeepResult().getBrightness());
                    rocFrameData.setRoll(DataManager.getInstance().getCurrentLogs().getDeepResult().getRoll());
                    rocFrameData.setShading(DataManager.getInstance().getCurrentLogs().getDeepResult().getShading());
                    rocFrameData.setFogLevel(DataManager.getInstance().getCurrentLogs().getDeepResult().getFog_level());
                    rocFrameData.setFaceContrast(DataManager.getInstance().getCurrentLogs().getDeepResult().getFace_contrast());
                    rocFrameData.setBackBrightLighting(DataManager.getInstance().getCurrentLogs().getDeepResult().getBack_bright_ligthing());
                }else {
                    rocFrameData.setError("");
                    rocFrameData.setStatus("passed");
                }
                List<RocFrameData> rightRecords = DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getVerification().getData();
                rightRecords.add(rocFrameData);

                // add text to the log content
                DataManager.getInstance().logContent.append(text + "\n");

                SingleExecutor singleExecutor;

                // A pass reports the OK code with the frame image on the UI thread and leaves the
                // gate closed, so verification stops after the first pass.
                if (result.isPassed) {

                    singleExecutor = new SingleExecutor();

                    Runnable faceRunnable = () -> {
                        faceVerifyCallback.onCompletion(result.faceHash, result.internalZeroMap,
                                new BaseError(ResultCode.ZBFaceVerifyOK.getValue(), "Face verification done with successful", ""),
                                frame.mainImageData, result.rocCoreCode);
                    };

                    singleExecutor.runOnUi(faceRunnable);

                } else {

                    // check if is in timmer config
                    if (System.currentTimeMillis() - startFaceAction < DataManager.getInstance().getZFconfig().getVerification().getTimeout()) {

                        Runnable faceRunnable = () -> {
                            result.isPassed = false;
                            faceVerifyCallback.onCompletion(result.faceHash, result.internalZeroMap, result.ioBiometricError, null, result.rocCoreCode);
                        };

                        SingleExecutor job = new SingleExecutor();
                        job.runOnUi(faceRunnable);

                        waitForFrameProcessing = false;
                    } else {
                        // Past the timeout, ZBFaceVerifyTimeOut is reported and the gate stays
                        // closed.
                        singleExecutor = new SingleExecutor();

                        Runnable singleRunnable = () -> {
                            // time out after try verify it
                            BaseError ioError = new BaseError(ResultCode.ZBFaceVerifyTimeOut.getValue(), "Verify timeout", "");
                            result.isPassed = false;
                            faceVerifyCallback.onCompletion(result.faceHash, result.internalZeroMap, ioError, null, result.rocCoreCode);
                        };

                        singleExecutor.runOnUi(singleRunnable);
                    }
                }

                // Returns past the close call at the end of analyze, because both objects were
                // already closed above.
                return;
            }

            case CAPTURE_DATA: {
                DLog.d("GalriLioImpl", "extractImageData CAPTURE_DATA");

                waitForFrameProcessing = true;

                LogData projections;
                // Extracts the frame's projection data using the rotated image's height and width.
                // The original bitmap is then attached as PNG bytes, where the quality argument
                // has no effect because PNG is lossless.
                projections = zeroCore.extractImageInformation(frame.mainImageData,frame.mainImageData.getHeight(),frame.mainImageData.getWidth());

                Bitmap croppedBitmap = frame.mainImageData.getOriginBm();
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                croppedBitmap.compress(Bitmap.CompressFormat.PNG,100,byteOutputStream);
                projections.setImageData( byteOutputStream.toByteArray());

                waitForFrameProcessing = false;

                // The callback runs synchronously on the analyzer thread. The action then becomes
                // NONE, so exactly one frame is captured for each doCaptureData call.
                mIZeroCaptured.onCompletion(projections);

                img.close();
                image.close();
                action = ProcessCase.NONE;
                return;
            }

            default:
                break;
        }

        image.close();
    }

    /**
     * The callback is set before the gate opens, together with the gate, core and action set here.
     */
    public void doCaptureData(ZeroCore core, IZeroCaptured zeroCaptured) {

        mIZeroCaptured = zeroCaptured;

        waitForFrameProcessing = false;

        this.zeroCore = core;

        // The next frame that gets past the gate takes the capture branch.
        action = ProcessCase.CAPTURE_DATA;

        mIZeroCaptured = zeroCaptured;
    }

    /**
     * do register face by giving buffer data
     */
    public FaceEnrollmentData doFaceRegisterWithData(ZeroCore zeroCore, Context context, IOBufferData faceBuffer, int imgIndex){

        FaceEnrollmentData enrollmentData = null;

        this.zeroCore = zeroCore;

        byte[] oldMap = null;

        this.oldPublicCode = oldMap;

        this.mContext = context;

        // Sets the core, clears the old map, sets the context and switches to REGISTER. It leaves
        // the gate and the register timing as they are.
        this.action = ProcessCase.REGISTER;

        this.userPassword = "";

        return enrollmentData;
    }

    /**
     * perform verify process with buffer data
     */
    public ZFFaceVerifyResult doFaceVerifyWithData(ZeroCore zeroCore, String verifyPublicCode, Context context,IOBufferData faceBuffer){

        // Verifies the given buffer directly and returns the result. It also opens the gate with
        // LOGIN, so camera frames start verifying too, and they report through whichever verify
        // callback was set last.
        this.verifyPublicCode = verifyPublicCode;

        String temp = null;

        // A null improvement code makes the isEmpty check true, so no improvement data is decoded.
        this.improvementCode = temp;

        this.zeroCore = zeroCore;

        this.mContext = context;

        this.userPassword = "";

        this.action = ProcessCase.LOGIN;

        waitForFrameProcessing = false;

        this.startVerifyTime = System.currentTimeMillis();
        startLoginTime = System.currentTimeMillis();

        return faceVerifyAsync(faceBuffer);
    }

    /**
     * preflight check for camera frames: checks lighting, face and glasses before the registration starts
     */
    public void doPreflightCheckPipeline(ZeroCore zeroCore, Context context, PreFlightCheckPipeline preFlightCheckPipe, RegistrationPipeline registrationPipeline, byte[] oldPublicCode, IORegisterCompleteBlock faceRegisterCallback){

        // stop the register process
        DataManager.getInstance().setAllowRunRegister(false);

        // run the preflight check configuration with current implemented config
        this.preFlightCheckPipeline = preFlightCheckPipe;
        // The registration pipeline is kept because the pre-flight branch calls it when it hands
        // over to guided registration.
        this.registrationPipeline = registrationPipeline;

        // Steps are inserted by index in the order lighting, face, glasses. Only the lighting step
        // gets a start time here.
        List<IPipelineStep> preCheckSteps = new ArrayList<>();
        //light checking pipeline
        IPipelineStep lightStep = new LightingCheckStep();
        lightStep.setStartStepTime(System.currentTimeMillis());
        lightStep.setTimeout(DataManager.getInstance().getZFconfig().getPreRegistrationConfig().getLightingCheckTimeout());
        preCheckSteps.add(0,lightStep);

        //liveness checking pipeline
        IPipelineStep faceStep = new FaceCheckStep();
        faceStep.setTimeout(DataManager.getInstance().getZFconfig().getPreRegistrationConfig().getLivenessCheckTimeout());
        preCheckSteps.add(1,faceStep);

        //glasses checking/ reflect detection pipeline
        IPipelineStep glassesStep = new GlassesCheckStep();
        glassesStep.setTimeout(DataManager.getInstance().getZFconfig().getPreRegistrationConfig().getGlassesCheckTimeout());
        preCheckSteps.add(2,glassesStep);

        //register pipeline
        List<IPipelineStep> registerSteps = new ArrayList<>();
        IPipelineStep registerStep = new FaceRegisterStep();
        registerSteps.add(0,registerStep);

        // The shared context is released before the pipelines are built, so state from an earlier
        // session does not reach the new steps.
        PipelineContext.INSTANCE.release();

        //precheck pipeline
        this.preFlightCheckPipeline.build(preCheckSteps);

        //register pipeline
        this.registrationPipeline.build(registerSteps);

        // Replaces the log buffer, so the pre-flight and later registration text start fresh.
        DataManager.getInstance().logContent = new StringBuilder("PreRegistration\n");
        DataManager.getInstance().setCurrentLogs(new LogData(0,LogCase.PRE_FLIGHT_CHECK),LogCase.PRE_FLIGHT_CHECK);
        zeroCore.resetprogress("");
        userPassword = "";
        this.zeroCore = zeroCore;
        this.oldPublicCode = null;
        preflightCheckPassed = false;
        // The gate is reopened near the end, after the pipelines are built and the core and
        // counters are reset.
        waitForFrameProcessing = false;
        this.mContext = context;
        this.action = ProcessCase.PRE_FLIGHT_CHECK;
        numberOfPreRegisterProceededImages = 0;
        // Stored for the guided registration that the pre-flight branch switches to.
        this.faceRegisterCallback = faceRegisterCallback;
        this.oldPublicCode = oldPublicCode;

    }

    /**
     * Returns the live deque itself. Register starts replace the field, so a reference taken
     * earlier stops tracking new frames.
     */
    public LimitDeque<IOBufferData> getRegisteredFramesStack() {
        return registeredFramesStack;
    }

    /**
     * Polled by the wait loops in analyze before any final registration result is produced.
     */
    public boolean isLivenessProcessing() {
        return livenessProcessing;
    }

    public boolean isPassedRegisterRandomLiveness() {
        return passedRegisterRandomLiveness;
    }

    /**
     * perform register action using the already running camera instead of opening a new camera
     */
    public void performFaceRegister(ProcessCase action, byte[] oldPublicCode, ZeroCore zeroCore, Context context, BaseBlock callback){

        DLog.d(TAG,"performFaceRegister oldZeroPublicCode:"+oldPublicCode);

        // Resets core progress so rank counting starts over for this attempt.
        zeroCore.resetprogress("");

        // The timeout base for the register branch.
        startFaceAction = System.currentTimeMillis();

        lastSuccessFrame = null;

        this.zeroCore = zeroCore;

        this.oldPublicCode = oldPublicCode;

        this.mContext = context;

        // The callback must be an IORegisterCompleteBlock, or this cast throws a
        // ClassCastException.
        this.faceRegisterCallback = (IORegisterCompleteBlock) callback;

        numberOfProceededImages = 0;

        // start run register action
        DataManager.getInstance().setAllowRunRegister(true);

        setLivenessProcessing(false);

        DataManager.getInstance().logContent.append("\n\n" + "Registration");

        // Unlike the pre-flight switch, this path sets allowRunRegister to true, so the register
        // branch runs right away.
        waitForFrameProcessing = false;

        this.action = action;

        // init the stack size of frames for check liveness later
        registeredFramesStack = new LimitDeque<>(DataManager.getInstance().getZfConfigInternalSetting().getRegistrationConfigurations().getCheckLivenessRandomly().getNumOfAttempt());

        userPassword = "";

        // Unlike the pre-flight switch, debugLogs and passedRegisterRandomLiveness are not reset
        // here.
        DataManager.getInstance().totalRegisterRankOneTime = 0;
    }

    /**
     * verify action request
     * @param workerDetector     1 runs a soft revoke right away
     * @param verifyPublicCode   public code used for the verification
     * @param revokeImprovemntCode   improvement data used for the verification
     */
    public void performFaceVerify(int workerDetector,String verifyPublicCode, String revokeImprovemntCode,ZeroCore zeroCore, Context context, BaseBlock callback){

        ZFFaceVerifyResult faceResult;

        // The timeout base for the login branch.
        startFaceAction = System.currentTimeMillis();

        this.verifyPublicCode = verifyPublicCode;
        this.improvementCode = revokeImprovemntCode;
        this.zeroCore = zeroCore;

        DLog.d(TAG,"faceVerifyWithBuffer TNMarker startVerifyTime setted cryptoRevoke:"+workerDetector);

        this.mContext = context;
        // The callback must be an IOVerifyCompleteBlock, or this cast throws a ClassCastException.
        this.faceVerifyCallback = (IOVerifyCompleteBlock) callback;

        this.userPassword = "";

        this.action = ProcessCase.LOGIN;

        waitForFrameProcessing = false;

        // Replaces the log buffer, so only this verification's frames are logged.
        DataManager.getInstance().logContent = new StringBuilder("Verification\n");

        numberOfProceededImages = 0;
        startVerifyTime = System.currentTimeMillis();
        startLoginTime = System.currentTimeMillis();

        // With 1, the soft revoke blocks this thread and its result goes straight to the callback
        // on this thread rather than through runOnUi. The gate is already open with LOGIN, so
        // camera frames verify as well. Any other value only prepares that state.
        if(workerDetector == 1) {
            faceResult = softRevoke();
            faceVerifyCallback.onCompletion(faceResult.faceHash, faceResult.internalZeroMap, faceResult.ioBiometricError, null, faceResult.rocCoreCode);
        }

    }

    /**
     * Changes which branch the next gated frame takes. The gate and counters are left unchanged.
     */
    public void setAction(ProcessCase action) {
        this.action = action;
    }

    /**
     * Outside liveness work must set this back to false, or the final registration steps in
     * analyze keep sleeping.
     */
    public void setLivenessProcessing(boolean livenessProcessing) {
        DLog.d("ZeroFaceScanner.TAG", "registerV2  randomLivenessTag setLivenessProcessing:" + livenessProcessing);
        this.livenessProcessing = livenessProcessing;
    }
    public void setPassedRegisterRandomLiveness(boolean passedRegisterRandomLiveness) {
        this.passedRegisterRandomLiveness = passedRegisterRandomLiveness;
    }

    /**
     * set the start time of the current face action
     * @param startFaceAction
     */
    public void setStartFaceAction(long startFaceAction) {
        // The pre-flight switch in analyze does not set the timeout base, so guided registration
        // started that way depends on this setter or on performFaceRegister.
        this.startFaceAction = startFaceAction;
    }

    /**
     * change process vertical changed or not
     * @param vertical flag setting
     */
    public void setVertical(boolean vertical) {
        // Read on every gated frame for the acceleration flag, and in registration for the
        // not-vertical error.
        isVertical = vertical;
    }
    /**
     * stop processing incoming frames
     */
    public void stop(){
        // Closes only the gate. The action, callbacks and counters stay, so processing restarts
        // only when an entry method reopens the gate.
        waitForFrameProcessing = true;
    }

}
