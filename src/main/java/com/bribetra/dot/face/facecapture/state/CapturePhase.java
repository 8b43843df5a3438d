package com.bribetra.dot.face.facecapture.state;

public enum CapturePhase {
    IDLE,
    CHECKING,
    CAPTURING
}
