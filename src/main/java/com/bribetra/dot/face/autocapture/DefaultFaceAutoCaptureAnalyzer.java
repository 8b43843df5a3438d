package com.bribetra.dot.face.autocapture;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.camera.core.ImageProxy;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bribetra.android.commons.camera.CameraPreviewScaleType;
import com.bribetra.android.commons.camera.PreviewGeometry;
import com.bribetra.android.commons.camera.model.ImageResolution;
import com.bribetra.commons.geom.Point;
import com.bribetra.dot.face.R;
import com.bribetra.dot.face.autocapture.quality.QualityAttribute;
import com.bribetra.dot.face.autocapture.quality.QualityAttributeId;
import com.bribetra.dot.face.autocapture.quality.ValueRange;
import com.bribetra.dot.face.autocapture.steps.CaptureStepId;
import com.bribetra.dot.face.detection.DetectedFace;
import com.bribetra.dot.face.facecapture.face.CaptureStep;
import com.bribetra.dot.face.facecapture.face.FaceCaptureState;
import com.bribetra.dot.face.facecapture.state.CapturePhase;
import com.bribetra.dot.face.image.BgrRawImage;
import com.bribetra.dot.face.image.BgrRawImageFactory;
import com.bribetra.iface.f;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Checks each frame against the quality attributes: a face must be found, with detection confidence, position
 * (centre offset over the shorter side), proximity (eye distance over the shorter side, placed between the min and
 * max face size ratios) and light (mean brightness of the face box) in range. A frame that meets every range starts
 * capturing; while capturing the looser ranges apply, and CAPTURE_FRAMES good frames in a row capture the frame.
 */
public final class DefaultFaceAutoCaptureAnalyzer implements FaceAutoCaptureAnalyzer {
    static final int CAPTURE_FRAMES = 3;

    private final double minFaceSizeRatio;
    private final double maxFaceSizeRatio;
    private final ViewGroup rootView;
    private final Set<QualityAttribute> qualityAttributes;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<FaceAutoCaptureEvent> events = new MutableLiveData<>();
    private final MutableLiveData<FaceCaptureState> captureState = new MutableLiveData<>();
    private CaptureStepId step;
    private int goodFrames;
    private boolean captured;

    private DefaultFaceAutoCaptureAnalyzer(Builder builder) {
        this.minFaceSizeRatio = builder.minFaceSizeRatio;
        this.maxFaceSizeRatio = builder.maxFaceSizeRatio;
        this.rootView = builder.rootView;
        this.qualityAttributes = builder.qualityAttributes;
    }

    @Override
    public LiveData<FaceAutoCaptureEvent> getEvents() {
        return events;
    }

    @Override
    public LiveData<FaceCaptureState> getCaptureState() {
        return captureState;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public void analyze(ImageProxy image) {
        try {
            if (!captured) {
                Bitmap bitmap = image.toBitmap();
                int rotation = image.getImageInfo().getRotationDegrees();
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                analyze(bitmap.copy(Bitmap.Config.ARGB_8888, false));
            }
        } finally {
            image.close();
        }
    }

    private void analyze(Bitmap bitmap) {
        BgrRawImage frame = BgrRawImageFactory.create(bitmap);
        int width = frame.getSize().getWidth(), height = frame.getSize().getHeight();
        f.Face face = f.d().detect(frame.getBytes(), width, height);
        boolean capturing = step == CaptureStepId.CAPTURING;
        CaptureStepId next = CaptureStepId.CAPTURING;
        ValueRange.Status status = ValueRange.Status.IN_RANGE;
        if (face == null || face.confidence < com.bribetra.dot.face.iface.f.confidenceThreshold()) {
            next = CaptureStepId.PRESENCE;
        } else {
            for (QualityAttributeId id : new QualityAttributeId[]{QualityAttributeId.FACE_CONFIDENCE, QualityAttributeId.POSITION,
                    QualityAttributeId.PROXIMITY, QualityAttributeId.LIGHT}) {
                QualityAttribute attribute = find(id);
                status = attribute == null ? ValueRange.Status.IN_RANGE
                        : attribute.getRange(capturing).resolveStatus(measure(id, frame, face));
                if (status != ValueRange.Status.IN_RANGE) {
                    next = id == QualityAttributeId.FACE_CONFIDENCE ? CaptureStepId.PRESENCE : CaptureStepId.valueOf(id.name());
                    break;
                }
            }
        }
        goodFrames = next == CaptureStepId.CAPTURING ? goodFrames + 1 : 0;
        DetectedFace detectedFace = new DetectedFace(frame);
        if (next != step) {
            android.util.Log.d("DotFace.AutoCapture", "step " + next + (status == ValueRange.Status.IN_RANGE ? "" : " " + status));
            step = next;
            post(events, new FaceAutoCaptureEvent(FaceAutoCaptureEvent.Type.CHANGE_STATE, new CaptureStep(next, detectedFace)));
        }
        post(captureState, state(frame, face, next, status));
        if (goodFrames >= CAPTURE_FRAMES) {
            captured = true;
            post(events, new FaceAutoCaptureEvent(FaceAutoCaptureEvent.Type.CAPTURE, detectedFace));
        }
    }

    private QualityAttribute find(QualityAttributeId id) {
        for (QualityAttribute attribute : qualityAttributes) {
            if (attribute.getId() == id) {
                return attribute;
            }
        }
        return null;
    }

    private double measure(QualityAttributeId id, BgrRawImage frame, f.Face face) {
        int width = frame.getSize().getWidth(), height = frame.getSize().getHeight();
        double shorter = Math.min(width, height);
        switch (id) {
            case POSITION:
                return Math.hypot(face.x + face.width / 2.0 - width / 2.0, face.y + face.height / 2.0 - height / 2.0) / shorter;
            case PROXIMITY:
                return (face.eyeDistance() / shorter - minFaceSizeRatio) / (maxFaceSizeRatio - minFaceSizeRatio);
            case LIGHT:
                double sum = 0;
                byte[] bgr = frame.getBytes();
                for (int y = face.y; y < face.y + face.height; y++) {
                    for (int x = face.x; x < face.x + face.width; x++) {
                        int p = (y * width + x) * 3;
                        sum += 0.114 * (bgr[p] & 0xff) + 0.587 * (bgr[p + 1] & 0xff) + 0.299 * (bgr[p + 2] & 0xff);
                    }
                }
                return sum / (face.width * (double) face.height) / 255;
            default:
                return face.confidence;
        }
    }

    private FaceCaptureState state(BgrRawImage frame, f.Face face, CaptureStepId next, ValueRange.Status status) {
        Rect view = new Rect(0, 0, Math.max(rootView.getWidth(), 1), Math.max(rootView.getHeight(), 1));
        PreviewGeometry geometry = new PreviewGeometry(frame.getSize(), view, CameraPreviewScaleType.FIT);
        boolean capturing = next == CaptureStepId.CAPTURING;
        int text;
        switch (next) {
            case PROXIMITY:
                text = status == ValueRange.Status.TOO_LOW ? R.string.dot_face_instruction_move_closer : R.string.dot_face_instruction_move_back;
                break;
            case POSITION:
                text = R.string.dot_face_instruction_center;
                break;
            case LIGHT:
                text = status == ValueRange.Status.TOO_LOW ? R.string.dot_face_instruction_more_light : R.string.dot_face_instruction_less_light;
                break;
            case CAPTURING:
                text = R.string.dot_face_instruction_stay_still;
                break;
            default:
                text = R.string.dot_face_instruction_face_not_present;
        }
        return new FaceCaptureState(capturing ? CapturePhase.CAPTURING : CapturePhase.CHECKING, geometry,
                face == null ? null : new Point(face.x + face.width / 2.0, face.y + face.height / 2.0),
                face == null ? null : Math.max(face.width, face.height),
                Math.min(100, goodFrames * 100 / CAPTURE_FRAMES),
                capturing ? R.color.dot_face_auto_capture_progress_valid : R.color.dot_face_auto_capture_progress_invalid,
                text, R.color.dot_face_instruction_text, capturing ? R.drawable.dot_face_instruction_background_capturing
                : R.drawable.dot_face_instruction_background);
    }

    private <T> void post(MutableLiveData<T> data, T value) {
        mainHandler.post(() -> data.setValue(value));
    }

    public static final class Builder {
        private double minFaceSizeRatio;
        private double maxFaceSizeRatio;
        private ImageResolution imageResolution;
        private ViewGroup rootView;
        private Set<QualityAttribute> qualityAttributes;

        public Builder minFaceSizeRatio(double minFaceSizeRatio) {
            this.minFaceSizeRatio = minFaceSizeRatio;
            return this;
        }

        public Builder maxFaceSizeRatio(double maxFaceSizeRatio) {
            this.maxFaceSizeRatio = maxFaceSizeRatio;
            return this;
        }

        public Builder imageResolution(ImageResolution imageResolution) {
            this.imageResolution = imageResolution;
            return this;
        }

        public Builder rootView(ViewGroup rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder qualityAttributes(Set<QualityAttribute> qualityAttributes) {
            this.qualityAttributes = qualityAttributes;
            return this;
        }

        public FaceAutoCaptureAnalyzer build() {
            return new DefaultFaceAutoCaptureAnalyzer(this);
        }
    }
}
