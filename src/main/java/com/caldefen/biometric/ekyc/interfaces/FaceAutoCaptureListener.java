/*
 * Callbacks a face auto-capture caller implements to hear of missing camera permission, capture
 * step changes with the current detected face, and a captured face.
 */
package com.caldefen.biometric.ekyc.interfaces;

import com.bribetra.dot.face.autocapture.steps.CaptureStepId;
import com.bribetra.dot.face.detection.DetectedFace;

public interface FaceAutoCaptureListener {

    void onNoCameraPermission();

    void onCaptured(DetectedFace captureFace);

    void onStepChanged(CaptureStepId captureStepId, DetectedFace detectedFace);

}
