package com.bribetra.dot.face.facecapture.face;

import com.bribetra.dot.face.autocapture.steps.CaptureStepId;
import com.bribetra.dot.face.detection.DetectedFace;

public final class CaptureStep {
    private final CaptureStepId captureStepId;
    private final DetectedFace detectedFace;

    public CaptureStep(CaptureStepId captureStepId, DetectedFace detectedFace) {
        this.captureStepId = captureStepId;
        this.detectedFace = detectedFace;
    }

    public CaptureStepId getCaptureStepId() {
        return captureStepId;
    }

    public DetectedFace getDetectedFace() {
        return detectedFace;
    }
}
