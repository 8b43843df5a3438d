/*
 * Setters a verify task needs: the native core and the result listener.
 */
package com.galrilio.internal.utility.task;

import com.galrilio.internal.libraries.ZeroCore;

interface FaceVerifyInterface {
    void setQuantumCrypt(ZeroCore sdkCNative);
    void setVerification(FaceVerifyListener faceVerifyListener);
}
