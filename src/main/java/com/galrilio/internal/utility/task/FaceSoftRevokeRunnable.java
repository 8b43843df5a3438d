/*
 * Runs the native verify call with no image, zero dimensions and revoke flag 1, using a stored
 * public code and bytes, and reports the outcome to a FaceVerifyListener. setQuantumCrypt and
 * setVerification must both be called before run.
 */
package com.galrilio.internal.utility.task;

import com.galrilio.internal.data.model.AuthenFaceCapture;
import com.galrilio.internal.libraries.ZeroCore;
import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.internal.utility.manager.DataManager;

import java.nio.charset.StandardCharsets;

public class FaceSoftRevokeRunnable implements FaceVerifyAndRunable {

    private static final String TAG = "FaceSoftRevokeRunnable";

    private ZeroCore quantumCrypt;

    private final byte[] taskPublicCode;
    private final byte[] taskImpvBytes;
    private FaceVerifyListener faceVerifyListener;
    private String userPassword;

    public FaceSoftRevokeRunnable(byte[] taskPublicCode, byte[] taskImpvBytes, String userPassword) {

        this.taskPublicCode = taskPublicCode;
        this.taskImpvBytes = taskImpvBytes;
        this.userPassword = userPassword;

    }

    /**
     * There is no catch here, so a missing ZeroCore, listener or public code makes run throw
     * instead of reporting a code.
     */
    @Override
    public void run() {

       byte[] grayscale_image_data = new byte[0] ;
        int width = (int) 0;
        int height = (int) 0;
        DLog.d(TAG,"registrationFromCamera grayscale image width:"+width );
        DLog.d(TAG,"registrationFromCamera grayscale image height:"+height );

        // The third argument after the image is the public code length, and the empty string goes
        // in as UTF-8 bytes. A return of 0 gives the listener a new AuthenFaceCapture with 1010;
        // anything else gives null with -1009.
        int ret = quantumCrypt.ios_qc_verify( taskPublicCode , grayscale_image_data,
                0,
                0,
                taskPublicCode.length,
                taskImpvBytes , "".getBytes(StandardCharsets.UTF_8), 1
                ,DataManager.getInstance().getConfig().isEmbedded()
                ,DataManager.getInstance().getZfConfigInternalSetting().getCustomerUUID()
        );
        if (ret == 0) {

            faceVerifyListener.onCompletion(new AuthenFaceCapture(), 1010);
        } else {
            faceVerifyListener.onCompletion(null, -1009);
        }
    }

    @Override
    public void setQuantumCrypt(ZeroCore sdkCNative) {
        quantumCrypt = sdkCNative;
    }

    @Override
    public void setVerification(FaceVerifyListener faceVerifyListener) {
        this.faceVerifyListener = faceVerifyListener;
    }
}
