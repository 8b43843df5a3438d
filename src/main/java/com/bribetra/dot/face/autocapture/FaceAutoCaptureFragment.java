/*
 * Camera fragment base class that runs face auto-capture and leaves onCaptured and onStepChanged
 * to subclasses. onCreate reads and validates the FaceAutoCaptureConfiguration from the fragment
 * arguments. When the CameraFragment base asks for the analyzer or its executor, the analyzer is
 * built on first request. Its event stream sends CAPTURE events to the capture path and
 * CHANGE_STATE events to onStepChanged, and its capture-state stream drives the overlay and the
 * instruction text. Instruction changes outside the capturing phase are posted with an 800 ms
 * delay. Pending delayed work is cleared in onDestroyView.
 */
package com.bribetra.dot.face.autocapture;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.ImageAnalysis;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.bribetra.android.commons.camera.CameraConfiguration;
import com.bribetra.android.commons.camera.CameraFacing;
import com.bribetra.android.commons.camera.CameraFragment;
import com.bribetra.android.commons.camera.model.ImageResolution;
import com.bribetra.dot.face.R;
import com.bribetra.dot.face.autocapture.quality.QualityAttribute;
import com.bribetra.dot.face.autocapture.quality.QualityAttributeId;
import com.bribetra.dot.face.autocapture.steps.CaptureStepId;
import com.bribetra.dot.face.detection.DetectedFace;
import com.bribetra.dot.face.facecapture.face.CaptureStep;
import com.bribetra.dot.face.facecapture.face.FaceCaptureState;
import com.bribetra.dot.face.facecapture.state.CapturePhase;
import com.bribetra.dot.face.modules.DotFaceModuleCategory;
import com.bribetra.dot.face.modules.DotFaceModuleId;
import com.bribetra.dot.face.modules.FaceModules;
import com.bribetra.dot.face.utils.DrawableUtils;
import com.bribetra.dot.face.view.OverlayView;

import java.util.concurrent.Executor;

public abstract class FaceAutoCaptureFragment extends CameraFragment {

    /**
     * This is the delay before a new non-instant instruction is shown; a different text arriving
     * sooner cancels the pending one and restarts the wait.
     */
    private static final int MINIMUM_INSTRUCTION_DISPLAY_DURATION_MILLIS = 800;

    private static final float OPTIMAL_EYE_DIST_RATIO = 0.19f;

    private FaceAutoCaptureConfiguration configuration;

    private FaceAutoCaptureAnalyzer faceAutoCaptureAnalyzer;

    private ImageView instructionImageView;

    /**
     * Holds the resource id of the last instruction submitted, or 0 when none has been submitted.
     * It is set when the update is scheduled, not when the text appears.
     */
    private int instructionText;

    private TextView instructionTextView;

    private OverlayView previewOverlayView;

    /**
     * The pending delayed update posted on instructionTextView is kept here so a later submission
     * or the IDLE phase can cancel it.
     */
    private Runnable instructionShowJob = null;

    /**
     * Runs the delayed onCaptured call on the main thread; onDestroyView removes everything posted
     * here.
     */
    private final Handler captureHandler = new Handler(Looper.getMainLooper());

    private ViewGroup getRootViewGroup() {
        return (ViewGroup) getView();
    }

    /**
     * The payload is cast without checking, so a CAPTURE event must carry a DetectedFace.
     */
    private void onCapture(final FaceAutoCaptureEvent event) {
        onCapture((DetectedFace) event.getPayload());
    }

    private void onCapture(final DetectedFace face) {

        // With the animation off, the face is delivered at once and the camera stays bound.
        if (!configuration.isCheckAnimationEnabled()) {
            onCaptured(face);

            return;
        }

        // With the animation on, the preview is removed and all use cases are unbound so no
        // further frames are analysed; the face is delivered 2000 ms later.
        getRootViewGroup().removeView(previewView);
        processCameraProvider.unbindAll();

        removeFaceCircle();

        if (DrawableUtils.isAnimatedVectorDrawableSupported()) {
            instructionImageView.setImageResource(R.drawable.avd_done_big);

            // The resource may inflate to either the platform or the compat animated drawable
            // class, so whichever one it is gets started.
            if (instructionImageView.getDrawable() instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) instructionImageView.getDrawable()).start();
            } else if (instructionImageView.getDrawable() instanceof AnimatedVectorDrawableCompat) {
                ((AnimatedVectorDrawableCompat) instructionImageView.getDrawable()).start();
            }
        } else {
            instructionImageView.setImageResource(R.drawable.ic_done_big);
        }

        // Deliver the captured face once the done image has been shown
        captureHandler.postDelayed(() -> onCaptured(face), 2000L);
    }

    private void onStepChanged(final FaceAutoCaptureEvent event) {
        onStepChanged((CaptureStep) event.getPayload());
    }

    private void onStepChanged(final CaptureStep step) {
        // A CHANGE_STATE event with a null payload is ignored.
        if (step != null) {
            onStepChanged(step.getCaptureStepId(), step.getDetectedFace());
        }
    }

    private void removeFaceCircle() {
        previewOverlayView.showFace(null, 100, R.color.dot_face_auto_capture_progress_valid, null, false);
    }

    private void setConfiguration() {
        // If the arguments are missing, configuration stays null and validateConfiguration() then
        // throws IllegalArgumentException.
        if (getArguments() != null && getArguments().containsKey("configuration")) {
            configuration = (FaceAutoCaptureConfiguration) getArguments().getSerializable("configuration");
        }
    }

    private void setupFaceAutoCaptureAnalyzer() {
        // The analyzer's image resolution comes from the analysis resolution stored in the
        // configuration's CameraConfiguration.
        final ImageResolution imageResolution = ImageResolution.of(configuration.getCameraConfiguration().getImageAnalysisMaxResolution());

        faceAutoCaptureAnalyzer = new DefaultFaceAutoCaptureAnalyzer.Builder()
                .minFaceSizeRatio(configuration.getMinFaceSizeRatio())
                .maxFaceSizeRatio(configuration.getMaxFaceSizeRatio())
                .imageResolution(imageResolution)
                .rootView(getRootViewGroup())
                .qualityAttributes(configuration.getQualityAttributes())
                .build();

        // Both observers are tied to the view lifecycle, so this setup needs the view to exist;
        // event types other than CAPTURE and CHANGE_STATE are ignored.
        faceAutoCaptureAnalyzer.getEvents().observe(getViewLifecycleOwner(), event -> {
            switch (event.getType()) {
                case CAPTURE:
                    onCapture(event);
                    break;

                case CHANGE_STATE:
                    onStepChanged(event);
                    break;
            }
        });

        faceAutoCaptureAnalyzer.getCaptureState().observe(getViewLifecycleOwner(), this::updatePreviewOverlayView);
    }

    private void setupPreviewOverlayView() {
        previewOverlayView.setSizeFraction(OPTIMAL_EYE_DIST_RATIO);
    }

    private void showInstructionDelayed(final int textResourceId, final int textColorResourceId, final int backgroundResourceId) {
        // Resubmitting the same text does nothing, so a stream of frames with an unchanged
        // instruction does not keep pushing the 800 ms delay back.
        if (textResourceId != instructionText) {
            instructionText = textResourceId;

            if (instructionShowJob != null) {
                instructionTextView.removeCallbacks(instructionShowJob);
            }

            instructionShowJob = () -> updateInstructionTextView(textResourceId, textColorResourceId, backgroundResourceId);

            instructionTextView.postDelayed(
                    instructionShowJob,
                    MINIMUM_INSTRUCTION_DISPLAY_DURATION_MILLIS
            );
        }
    }

    private void showInstructionInstantly(final int textResourceId, final int textColorResourceId, final int backgroundResourceId) {
        // The pending job is cancelled first so a stale delayed text cannot overwrite the one
        // shown now.
        if (instructionShowJob != null) {
            instructionTextView.removeCallbacks(instructionShowJob);
        }

        updateInstructionTextView(textResourceId, textColorResourceId, backgroundResourceId);

        // Recording the id makes later delayed submissions of the same text no-ops.
        instructionText = textResourceId;
    }

    private void submitInstruction(final int textResourceId, final int textColorResourceId, final int backgroundResourceId,
                                   final boolean instantInstruction) {
        if (instantInstruction) {
            showInstructionInstantly(textResourceId, textColorResourceId, backgroundResourceId);
        } else {
            showInstructionDelayed(textResourceId, textColorResourceId, backgroundResourceId);
        }
    }

    private void updateInstructionTextView(final int textResourceId, final int textColorResourceId,
                                           final int backgroundResourceId) {
        instructionTextView.setBackgroundResource(backgroundResourceId);

        // The value passed here is a colour int already resolved by the caller through
        // ContextCompat.getColor, not a resource id.
        instructionTextView.setTextColor(textColorResourceId);

        instructionTextView.setText(textResourceId);
    }

    private void updatePreviewOverlayView(FaceCaptureState captureState) {
        // The IDLE phase hides the text. When a job had been scheduled, it also cancels that job
        // and resets instructionText to 0, so the next non-idle state shows its text at once.
        if (captureState.getPhase() == CapturePhase.IDLE) {
            instructionTextView.setVisibility(View.GONE);

            if (instructionShowJob != null) {
                instructionTextView.removeCallbacks(instructionShowJob);
                instructionText = 0;
            }

            return;
        }

        instructionTextView.setVisibility(View.VISIBLE);

        previewOverlayView.updateCamera(captureState.getCameraInfo());

        // This tells the overlay whether the configured camera is the front one.
        final boolean cameraFacingFront = configuration.getCameraConfiguration().getCameraFacing() == CameraFacing.FRONT;

        previewOverlayView.showFace(captureState.getFaceBounds(), captureState.getProgress(), captureState.getProgressColor(),
                captureState.getFaceCircle(), cameraFacingFront);

        // For example, the first state after an IDLE reset, or any state in the capturing phase,
        // shows its text immediately. A text change in another phase waits 800 ms.
        final boolean instantInstruction = captureState.getPhase() == CapturePhase.CAPTURING || instructionText == 0;

        submitInstruction(
                captureState.getInstructionText(),
                ContextCompat.getColor(requireContext(), captureState.getInstructionTextColor()),
                captureState.getInstructionBackground(),
                instantInstruction
        );
    }

    private void validateConfiguration() {
        if (configuration == null) {
            throw new IllegalArgumentException(
                    "'configuration' cannot be null. You need set fragment arguments with FaceAutoCaptureConfiguration instance under FaceAutoCaptureFragment.CONFIGURATION key."
            );
        }

        for (final QualityAttribute qualityAttribute : configuration.getQualityAttributes()) {
            // Background uniformity requires its module category, and the mask attribute requires
            // the balanced detection module; the checks are delegated to FaceModules.
            if (qualityAttribute.getId() == QualityAttributeId.BACKGROUND_UNIFORMITY) {
                FaceModules.requireCategory(DotFaceModuleCategory.BACKGROUND_UNIFORMITY);
            }

            if (qualityAttribute.getId() == QualityAttributeId.MASK) {
                FaceModules.requireModule(DotFaceModuleId.DETECTION_BALANCED);
            }
        }
    }

    @Override
    protected CameraConfiguration getCameraConfiguration() {
        return configuration.getCameraConfiguration();
    }

    @Override
    protected ImageAnalysis.Analyzer getImageAnalyzer() {
        // Whichever of the two getters runs first builds the analyzer; after that both use the
        // same instance until onDestroyView clears it.
        if (faceAutoCaptureAnalyzer == null) {
            setupFaceAutoCaptureAnalyzer();
        }

        return faceAutoCaptureAnalyzer;
    }

    @Override
    protected Executor getImageAnalyzerExecutor() {
        if (faceAutoCaptureAnalyzer == null) {
            setupFaceAutoCaptureAnalyzer();
        }

        return faceAutoCaptureAnalyzer.getExecutor();
    }

    protected abstract void onCaptured(DetectedFace face);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The detection category is required before the configuration is even read.
        FaceModules.requireCategory(DotFaceModuleCategory.DETECTION);

        setConfiguration();
        validateConfiguration();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_face_auto_capture, container, false);
    }

    protected abstract void onStepChanged(CaptureStepId captureStepId, DetectedFace face);

    @Override
    public void onDestroyView() {
        // Removing the posted callbacks stops a delayed onCaptured from firing after the view is
        // gone. Nulling the analyzer makes the next view build a fresh one with new observers.
        captureHandler.removeCallbacksAndMessages(null);
        faceAutoCaptureAnalyzer = null;

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        previewOverlayView = view.findViewById(R.id.preview_overlay);

        instructionTextView = view.findViewById(R.id.instruction_text);

        instructionImageView = view.findViewById(R.id.instruction_image);

        // The overlay is sized here, right after the views are looked up.
        setupPreviewOverlayView();
    }
}
