/*
 * Verifies one camera image against a public code and builds an AuthenFaceCapture describing the
 * outcome. execute records the start time, optionally runs a liveness check first, and then calls
 * processRocAndQC. That method runs the native verify call, logs timing and the rank-one error
 * text, and returns a packed Object array. execute unpacks the array by index to fill in the
 * result code, native core code and message. Every outcome is returned rather than thrown: a
 * liveness failure gives -1007, a failed verify gives -1009, success gives 1010 and any exception
 * gives -1011.
 */
package com.galrilio.internal.utility.task;

import com.galrilio.internal.RotatedRGBImage;
import com.galrilio.internal.data.model.AuthenFaceCapture;
import com.galrilio.internal.libraries.ZeroCore;
import com.galrilio.internal.utility.Utils;
import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.internal.utility.manager.DataManager;

import java.nio.charset.StandardCharsets;

public class FaceVerifyJob {

    private static final String TAG = "FaceVerifyJob";

    /**
     * Stays 0 and is passed as the native revoke flag.
     */
    private int cryptoRevoke = 0;


    /**
     * Set at the start of execute and read by processRocAndQC for the total time, so both belong
     * to one execute call on this instance; a second call resets it.
     */
    private long bufferStartTime;


    public FaceVerifyJob() {

    }

    /**
     * On success the array holds 8 elements: index 2 is the code 1010, 3 and 4 the native verify
     * time, 5 the time since execute began, 6 a fixed string and 7 the native return. On failure
     * it holds 4: index 2 is the code -1009 and 3 the native return. Index 3 is a Long on success
     * and an Integer on failure, so execute reads it only in the failure branch.
     */
    private Object[] processRocAndQC(RotatedRGBImage rotatedRGBImage, byte[] publicCode, byte[] impvBytes, ZeroCore quantumCrypt) {
        long timeStampQC0 = System.currentTimeMillis();
        int verifyRet = quantumCrypt.ios_qc_verify(publicCode
                , rotatedRGBImage.getData()
                , rotatedRGBImage.getHeight()
                , rotatedRGBImage.getWidth()
                , publicCode.length
                , impvBytes
                , "".getBytes(StandardCharsets.UTF_8)
                , cryptoRevoke
                , DataManager.getInstance().getConfig().isEmbedded()
                , DataManager.getInstance().getZfConfigInternalSetting().getCustomerUUID()
        );

        DLog.d(TAG, "paralelltn processRocAndQC verify_ret :" + verifyRet);

        long quantumPcryptTime = System.currentTimeMillis() - timeStampQC0;
        DLog.d(TAG, "ZBProfiling Verification rank one and quantumpcrypt:" +  quantumPcryptTime);


        String rank1ResultMsg;
        String[] roc_erro_message = Utils.getRocErroMessage(verifyRet, "unknown");
        rank1ResultMsg = roc_erro_message[0];


        // This write has no try here, so a failing log object throws into execute's catch and
        // gives -1011.
        DataManager.getInstance().getCurrentLogs().setRankOneError(rank1ResultMsg);

        // element 0 is the job state, element 1 tells success (7022) from failure (7021)
        int currentJobStatusCode = 702;
        if (verifyRet == 0) {

            int resultCode = 1010;
            long totalProcessingTime = System.currentTimeMillis() - bufferStartTime;

            DLog.d(TAG, "paralelltn processRocAndQC  TNMarker total internal verify time :" + totalProcessingTime);

            Object[] resultSuccess = {currentJobStatusCode, 7022, resultCode, quantumPcryptTime,quantumPcryptTime, totalProcessingTime, "projectionData", verifyRet};

            return resultSuccess;

        } else {
            int retCode = -1009;
            Object[] resultSuccess = {currentJobStatusCode, 7021, retCode, verifyRet};
            return resultSuccess;
        }
    }

    public AuthenFaceCapture execute(RotatedRGBImage rotatedRGBImage, byte[] publicCode, byte[] impvBytes, ZeroCore quantumCrypt)
    {

        try {

            bufferStartTime = System.currentTimeMillis();

            boolean enableLiveness = DataManager.getInstance().getZfConfigInternalSetting().getEnableLiveness();
            Double setValue = null;

            Double livenessProbabilityThreshold ;
            // The per-verification threshold wins when set; a null configuration block or a null
            // value falls back to the default configuration.
            if (DataManager.getInstance().getZfConfigInternalSetting().getVerificationConfigurations() != null) {
                setValue=  DataManager.getInstance().getZfConfigInternalSetting().getVerificationConfigurations().getLivenessProbabilityThreshold();
            }
            if ( setValue != null) {
                livenessProbabilityThreshold = setValue;
            } else {
                livenessProbabilityThreshold = DataManager.getInstance().getZfConfigInternalSetting().getDefaultConfigurations().getLivenessProbabilityThreshold();
            }

            // This threshold comes from the default configuration only, with no per-verification
            // override.
            Double rocLivenessThreshold =  DataManager.getInstance().getZfConfigInternalSetting().getDefaultConfigurations().getRocLivenessThreshold();



            DataManager.getInstance().getCurrentLogs().setWidth(rotatedRGBImage.getWidth());
            DataManager.getInstance().getCurrentLogs().setHeight(rotatedRGBImage.getHeight());


            if (enableLiveness) {

                long bufferReleasedTime = System.currentTimeMillis();
                FaceCheckResult processLiveness = Utils.processLivenessNew(rotatedRGBImage, rocLivenessThreshold, quantumCrypt);
                long livenessTime = System.currentTimeMillis() - bufferReleasedTime;
                DLog.d(TAG, "ZBProfiling Verification liveness time:" +  livenessTime);
                int livenessStateCode = processLiveness.getLivenesstateCode();
                String livenessError = processLiveness.getLivenessError();

                // Only states 7011 and 7013 stop verification; any other state code counts as live
                // and goes on to the native verify.
                if (livenessStateCode == 7011 || livenessStateCode == 7013) {

                    int resultCode = -1007;

                    AuthenFaceCapture result = new AuthenFaceCapture();

                    result.setResultCode(resultCode);
                    result.setMessage(livenessError);

                    // FACE_NOT_FOUND maps to core code 12 and any other liveness error to 0. A
                    // null livenessError throws here, and the catch then returns -1011.
                    if(livenessError.equals("FACE_NOT_FOUND"))
                        result.setResultCoreCCode(12);
                    else
                        result.setResultCoreCCode(0);

                    DLog.d(TAG, "ZBProfiling Verification liveness livenessError:" +  livenessError);

                    DataManager.getInstance().getCurrentLogs().setLivenessError(livenessError);
                    return result;

                } else // live image

                {
                    String wholeErrorMessage;
                    wholeErrorMessage = "passed";
                    DataManager.getInstance().getCurrentLogs().setLivenessError(wholeErrorMessage);
                    Object[] verification_result = processRocAndQC(rotatedRGBImage, publicCode, impvBytes, quantumCrypt);
                    Object[] result = verification_result;

                    // The (Integer) cast unboxes the packed status. 7021 marks failure, and the
                    // other branch expects the 8-element success layout.
                    if ((Integer) result[1] == 7021) {
                        int qcCode = 0;


                        int resultCode;
                        resultCode = (int) result[2];
                        qcCode = (int) result[3];

                        AuthenFaceCapture faceCapture = new AuthenFaceCapture();

                        faceCapture.setResultCode(resultCode);
                        faceCapture.setResultCoreCCode(qcCode);
                        faceCapture.setMessage("Verification Failed");
                        return faceCapture;
                    } else {

                        // Index 7 is the native return, which is 0 on this branch, so the core
                        // code of a success is always 0.
                        int coreCcode = (int) result[7];

                        AuthenFaceCapture authenFaceCapture = new AuthenFaceCapture();
                        authenFaceCapture.setResultCoreCCode(coreCcode);
                        authenFaceCapture.setResultCode(1010);
                        authenFaceCapture.setMessage("passed");
                        long totalTime = System.currentTimeMillis() - bufferStartTime;
                        DLog.d(TAG, "ZBProfiling Verification totalTime:" + totalTime);

                        return authenFaceCapture;
                    }

                }


            }
            else
            {
                // Unpacks the array the same way as the liveness branch, except that no message is
                // set on either outcome.
                String livenessError = "disabled";
                DataManager.getInstance().getCurrentLogs().setLivenessError(livenessError);
                Object[] result = processRocAndQC(rotatedRGBImage, publicCode, impvBytes, quantumCrypt);

                if ((Integer) result[1] == 7021) {
                    int qcCode = 0;


                    int resultCode;
                    resultCode = (int) result[2];
                    qcCode = (int) result[3];

                    AuthenFaceCapture faceCapture = new AuthenFaceCapture();

                    faceCapture.setResultCode(resultCode);
                    faceCapture.setResultCoreCCode(qcCode);
                    return faceCapture;
                } //this is fail case

                else {

                    int coreCcode = (int) result[7];

                    AuthenFaceCapture authenFaceCapture = new AuthenFaceCapture();
                    authenFaceCapture.setResultCoreCCode(coreCcode);
                    authenFaceCapture.setResultCode(1010);

                    long totalTime = System.currentTimeMillis() - bufferStartTime;
                    DLog.d(TAG, "Verification totalTime:" + totalTime);

                    return authenFaceCapture;

                }
            }

        } catch (Exception e) {
            // Only the result code -1011 is set; the core code and message stay at the
            // AuthenFaceCapture defaults.
            e.printStackTrace();
            DLog.d(TAG, "Face verification eception:" + e.getLocalizedMessage());
            AuthenFaceCapture authenFaceCapture = new AuthenFaceCapture();

            authenFaceCapture.setResultCode(-1011);

            return authenFaceCapture;

        }

    }
}
