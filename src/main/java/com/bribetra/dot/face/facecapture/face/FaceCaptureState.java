package com.bribetra.dot.face.facecapture.face;

import com.bribetra.android.commons.camera.PreviewGeometry;
import com.bribetra.commons.geom.Point;
import com.bribetra.dot.face.facecapture.state.CapturePhase;

/** What the capture overlay shows for one frame: face centre and size in preview pixels, progress and instruction. */
public final class FaceCaptureState {
    private final CapturePhase phase;
    private final PreviewGeometry cameraInfo;
    private final Point faceBounds;
    private final Integer faceCircle;
    private final Integer progress;
    private final Integer progressColor;
    private final int instructionText;
    private final int instructionTextColor;
    private final int instructionBackground;

    public FaceCaptureState(CapturePhase phase, PreviewGeometry cameraInfo, Point faceBounds, Integer faceCircle, Integer progress,
                            Integer progressColor, int instructionText, int instructionTextColor, int instructionBackground) {
        this.phase = phase;
        this.cameraInfo = cameraInfo;
        this.faceBounds = faceBounds;
        this.faceCircle = faceCircle;
        this.progress = progress;
        this.progressColor = progressColor;
        this.instructionText = instructionText;
        this.instructionTextColor = instructionTextColor;
        this.instructionBackground = instructionBackground;
    }

    public CapturePhase getPhase() {
        return phase;
    }

    public PreviewGeometry getCameraInfo() {
        return cameraInfo;
    }

    public Point getFaceBounds() {
        return faceBounds;
    }

    public Integer getFaceCircle() {
        return faceCircle;
    }

    public Integer getProgress() {
        return progress;
    }

    public Integer getProgressColor() {
        return progressColor;
    }

    public int getInstructionText() {
        return instructionText;
    }

    public int getInstructionTextColor() {
        return instructionTextColor;
    }

    public int getInstructionBackground() {
        return instructionBackground;
    }
}
