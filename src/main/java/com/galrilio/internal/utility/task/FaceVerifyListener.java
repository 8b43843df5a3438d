/*
 * Receives a verify task's result, which may be null, together with its code.
 */
package com.galrilio.internal.utility.task;

import com.galrilio.internal.data.model.AuthenFaceCapture;

public interface FaceVerifyListener {
    void onCompletion(AuthenFaceCapture authenFaceCapture, int code);
}
