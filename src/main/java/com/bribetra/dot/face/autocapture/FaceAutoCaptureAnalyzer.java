package com.bribetra.dot.face.autocapture;

import androidx.camera.core.ImageAnalysis;
import androidx.lifecycle.LiveData;

import com.bribetra.dot.face.facecapture.face.FaceCaptureState;

import java.util.concurrent.Executor;

public interface FaceAutoCaptureAnalyzer extends ImageAnalysis.Analyzer {
    LiveData<FaceAutoCaptureEvent> getEvents();

    LiveData<FaceCaptureState> getCaptureState();

    Executor getExecutor();
}
