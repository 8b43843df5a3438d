/*
 * Runs one native verification of a camera image against a stored public code on whatever thread
 * executes it, and reports the outcome through a FaceVerifyListener. The caller builds it with the
 * image buffer and code bytes, then calls setQuantumCrypt and setVerification before run. run
 * reads the image, calls ios_qc_verify with revoke flag 0 and maps the return to a listener code.
 * Success gives 1010 with a new AuthenFaceCapture; a non-zero return gives -1009 and an exception
 * gives -1011, both with null.
 */
package com.galrilio.internal.utility.task;

import android.content.Context;

import com.galrilio.internal.RotatedRGBImage;
import com.galrilio.internal.data.model.AuthenFaceCapture;
import com.galrilio.internal.data.model.IOBufferData;
import com.galrilio.internal.libraries.ZeroCore;
import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.internal.utility.manager.DataManager;

import java.nio.charset.StandardCharsets;

public class FaceTestVerifyingRunnable implements FaceVerifyAndRunable {

    private static final String TAG = "FaceVerifyRunnable";
    private IOBufferData data;


    private ZeroCore quantumCrypt;
    private Object tfSdk;
    private final byte[] taskPublicCode;
    private final byte[] taskImpvBytes;
    private final int width;
    private final int height;
    private FaceVerifyListener faceVerifyListener;
    /**
     * Stays 0 and is passed as the revoke flag, unlike the soft revoke task, which passes 1.
     */
    private int cryptoRevoke = 0;
    private long bufferReadyTime;
    private final long bufferStartTime;
    private String userPassword;


    private Context context;

    public FaceTestVerifyingRunnable(IOBufferData data, byte[] taskPublicCode, byte[] taskImpvBytes, int width, int height, long bufferReadyTime, long bufferStartTime, Context context, String userPassword) {
        this.width = width;
        this.height = height;
        this.data = data;
        this.taskPublicCode = taskPublicCode;
        this.taskImpvBytes = taskImpvBytes;
        this.bufferReadyTime = bufferReadyTime;
        this.bufferStartTime = bufferStartTime;
        this.context = context;
        this.userPassword = userPassword;

    }

    @Override
    public void run() {
        // Read before the try, so a null data throws out of run instead of reporting -1011.
        RotatedRGBImage rotatedRGBImage = data.mainImageData;
        try {

            DLog.d(TAG, "Start test verifying");
            long timeStampQC0 = System.currentTimeMillis();

            // Height is passed before width, and the code length is taken from the array, so
            // taskPublicCode must be non-null.
            int verify_ret = quantumCrypt.ios_qc_verify(
                    taskPublicCode
                    , rotatedRGBImage.getData()
                    , rotatedRGBImage.getHeight()
                    , rotatedRGBImage.getWidth()
                    , taskPublicCode.length
                    , taskImpvBytes
                    , "".getBytes(StandardCharsets.UTF_8)
                    , cryptoRevoke
                    , DataManager.getInstance().getConfig().isEmbedded()
                    , DataManager.getInstance().getZfConfigInternalSetting().getCustomerUUID()
            );

            DLog.d(TAG, "verify_ret :" + verify_ret + " qcTime:" + (System.currentTimeMillis() - timeStampQC0));

            if (verify_ret == 0) {

                faceVerifyListener.onCompletion(new AuthenFaceCapture(), 1010);

            } else {
                faceVerifyListener.onCompletion(null, -1009);
            }

        } catch (Exception e) {
            // The listener is used on this path too, so it must be set even for a run that fails.
            e.printStackTrace();
            DLog.d(TAG, "Face verification eception:" + e.getLocalizedMessage());
            faceVerifyListener.onCompletion(null, -1011);

        }
    }

    @Override
    public void setQuantumCrypt(ZeroCore sdkCNative) {
        this.quantumCrypt = sdkCNative;
    }

    public void setTrueFaceSDK(Object tfSdk) {
        this.tfSdk = tfSdk;
    }

    @Override
    public void setVerification(FaceVerifyListener faceVerifyListener) {
        this.faceVerifyListener = faceVerifyListener;
    }
}
