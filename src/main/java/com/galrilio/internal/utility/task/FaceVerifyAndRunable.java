/*
 * Combines the verify setters with Runnable so a configured task can go to an executor.
 */
package com.galrilio.internal.utility.task;

import com.galrilio.internal.libraries.ZeroCore;

public interface FaceVerifyAndRunable extends FaceVerifyInterface, Runnable {
    @Override
    void setQuantumCrypt(ZeroCore sdkCNative);

    @Override
    void setVerification(FaceVerifyListener faceVerifyListener);
}
