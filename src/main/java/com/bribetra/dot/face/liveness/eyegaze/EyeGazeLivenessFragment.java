/*
 * Runs an eye-gaze liveness check on top of the camera fragment. onCreate reads the configuration
 * from the arguments. The camera side lazily builds one analyzer through the executor and analyzer
 * getters, and that analyzer's LiveData events are routed on the view lifecycle to the state,
 * transition and finish handlers. start plays a "watch the object" prompt, and the end of its fade
 * tells the analyzer that watching is complete. A transition view, chosen from power-save mode,
 * full-screen state and configuration, plays the moves the analyzer requests and reports each end
 * back 150 ms later, while subclasses receive results and state changes through the abstract
 * callbacks.
 */
package com.bribetra.dot.face.liveness.eyegaze;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.camera.core.ImageAnalysis;

import com.bribetra.android.commons.camera.CameraConfiguration;
import com.bribetra.android.commons.camera.CameraFragment;
import com.bribetra.dot.face.R;
import com.bribetra.dot.face.liveness.EyeGazeResult;
import com.bribetra.dot.face.liveness.eyegaze.dto.EyeGazeAnalyzerConfig;
import com.bribetra.dot.face.liveness.liveness.TransitionData;
import com.bribetra.dot.face.liveness.view.FadeTransitionView;
import com.bribetra.dot.face.liveness.view.MoveTransitionView;
import com.bribetra.dot.face.liveness.view.ObjectTransitionView;
import com.bribetra.dot.face.liveness.view.PowerSaveTransitionView;
import com.bribetra.dot.face.liveness.view.TransitionView;
import com.bribetra.dot.face.modules.DotFaceModuleCategory;
import com.bribetra.dot.face.modules.FaceModules;
import com.bribetra.dot.face.ui.WindowUtils;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class EyeGazeLivenessFragment extends CameraFragment {

    /**
     * Set when start is called before the analyzer exists; onCameraBoundToLifecycle consumes and
     * clears it.
     */
    private boolean startRequested;

    private EyeGazeLivenessConfiguration configuration;

    private ViewGroup fragmentContainer;

    private TextView instructionTextView;

    /**
     * Held as a View so it can be added to the container and receive posted runnables, and cast to
     * TransitionView for the reset, start and listener calls.
     */
    private View transitionalView;

    /**
     * The prompt fade currently running, kept so a new start can cancel it before its end reports
     * watching complete.
     */
    private ObjectAnimator watchAnimator;

    /**
     * Built by whichever analyzer getter runs first and reused afterwards; the animation and
     * transition callbacks dereference it without a null check.
     */
    private EyeGazeLivenessAnalyzer eyeGazeLivenessAnalyzer;

    /**
     * Depends on configuration, which onCreate fills from the fragment arguments.
     */
    @Override
    protected CameraConfiguration getCameraConfiguration() {
        return configuration.getCameraConfiguration();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eye_gaze_liveness, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // An analyzer made during super.onViewCreated already observes this view.
        final boolean analyzerKept = null != eyeGazeLivenessAnalyzer;
        super.onViewCreated(view, savedInstanceState);

        fragmentContainer = view.findViewById(R.id.eye_gaze_liveness_fragment_container);
        instructionTextView = view.findViewById(R.id.instruction);

        // The container must be looked up first because setupTransitionView adds the new view to
        // it, and the transition view must exist before observing, since analyzer events reset and
        // start it.
        setupTransitionView();

        // An analyzer that survived from an earlier view is observed again, because its previous
        // observer was bound to the old view's lifecycle.
        if (analyzerKept) {
            observeAnalyzer();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FaceModules.enable(DotFaceModuleCategory.EYE_GAZE_LIVENESS);

        // Configuration is read and checked here, before any view or analyzer code uses it; a
        // missing argument makes onCreate throw IllegalArgumentException.
        setConfiguration();
        validateConfiguration();
    }

    /**
     * Callback interface that delivers the eyeGaze liveness result.
     *
     * @param detectionStatus              The result of the eyeGaze liveness detection.
     * @param segmentImages List of the segment images for eyeGaze recognition.
     */
    protected abstract void onFinished(float detectionStatus, List<SegmentImage> segmentImages);

    /**
     * Callback called whenever Face Tracking state is changed.
     *
     * @param eyeGazeLivenessState The enum state of the Face Tracking.
     */
    protected abstract void onStateChanged(EyeGazeLivenessState eyeGazeLivenessState);

    /**
     * Callback called when eye is not detected.
     */
    protected abstract void onEyesNotDetected();

    /**
     * Callback called whenever Face Tracking fails.
     */
    protected abstract void onFaceTrackingFailed();

    /**
     * Callback called when there are no more segments.
     */
    protected abstract void onNoMoreSegments();

    /**
     * Call this method to start the EyeGaze Liveness detection.
     */
    protected void start() {
        if (null != eyeGazeLivenessAnalyzer) {
            startAnimation();
        } else {
            // if user calls start before onCameraBoundToLifecycle
            startRequested = true;
        }
    }

    /**
     * Casts the DONE payload to EyeGazeResult, so the analyzer must send that type with DONE
     * events.
     */
    private void onFinished(final EyeGazeLivenessEvent event) {
        onFinished((EyeGazeResult) event.getData());
    }

    private void onFinished(final EyeGazeResult eyeGazeResult) {
        // Status 1 passes getProgress as detectionStatus together with the segment images; 2, 3
        // and 4 map to the no-more-segments, eyes-not-detected and face-tracking-failed callbacks;
        // any other status produces no callback.
        switch (eyeGazeResult.getStatus()) {
            case 1:
                onFinished(eyeGazeResult.getProgress(), eyeGazeResult.getSegments());
                break;

            case 2:
                onNoMoreSegments();
                break;

            case 3:
                onEyesNotDetected();
                break;

            case 4:
                onFaceTrackingFailed();
                break;
        }
    }

    /**
     * Casts the CHANGE_STATE payload to EyeGazeLivenessState; a null payload is dropped by
     * onStateChangedInternal.
     */
    private void onStateChanged(final EyeGazeLivenessEvent event) {
        onStateChangedInternal((EyeGazeLivenessState) event.getData());
    }

    private void onStateChangedInternal(final EyeGazeLivenessState eyeGazeLivenessState) {
        // A null state is ignored entirely, so neither the subclass nor the instruction text sees
        // it.
        if (null == eyeGazeLivenessState) {
            return;
        }

        // The subclass is notified before the instruction text changes, for every non-null state,
        // including ones the switch below does not handle.
        onStateChanged(eyeGazeLivenessState);

        switch (eyeGazeLivenessState) {
            case NO_FACE:
            case LOW_QUALITY_FACE:
            case FACE_TOO_FAR:
            case FACE_TOO_CLOSE:
                showInstructionText(getInstructionId(eyeGazeLivenessState));
                break;
            // Losing the face cancels any transition-finished report still waiting out its 150 ms
            // delay, so the analyzer is not told an interrupted transition finished, then resets
            // the view and replays the watch prompt.
            case LOST_FACE:
                transitionalView.removeCallbacks(delayedTransitionFinished);
                ((TransitionView) transitionalView).reset();
                showInstructionText(getInstructionId(eyeGazeLivenessState));
                start();
                break;
            case OK:
                hideInstructionText();
                break;
        }
    }

    /**
     * Only the four warning states and LOST_FACE have messages; LOST_FACE reuses the
     * face-not-present text.
     */
    private int getInstructionId(final EyeGazeLivenessState eyeGazeLivenessState) {
        switch (eyeGazeLivenessState) {
            case LOW_QUALITY_FACE:
                return R.string.dot_eye_gaze_liveness_instruction_lighting;

            case NO_FACE:
                return R.string.dot_eye_gaze_liveness_instruction_face_not_present;

            case FACE_TOO_FAR:
                return R.string.dot_eye_gaze_liveness_instruction_face_too_far;

            case FACE_TOO_CLOSE:
                return R.string.dot_eye_gaze_liveness_instruction_face_too_close;

            case LOST_FACE:
                return R.string.dot_eye_gaze_liveness_instruction_face_not_present;
        }

        // Reached for OK or any unlisted state; the only callers pass states listed above, so 0
        // never reaches setText.
        return 0;
    }

    /**
     * Hides by alpha rather than visibility, so the view keeps its layout space and startAnimation
     * can fade it from alpha 1.
     */
    private void hideInstructionText() {
        instructionTextView.setAlpha(0);
    }

    private void showInstructionText(final int messageId) {
        instructionTextView.setText(messageId);
        instructionTextView.setAlpha(1);
    }

    /**
     * Casts START_TRANSITION payloads to TransitionData for the transition view.
     */
    private void startTransition(final EyeGazeLivenessEvent event) {
        startTransition((TransitionData) event.getData());
    }

    /**
     * Shows the watch prompt and resets the transition view, then after a 2000 ms delay fades the
     * prompt from alpha 1 to 0 over the animator's default duration; only a fade that is not
     * cancelled calls onWatchingComplete.
     */
    private void startAnimation() {
        showInstructionText(R.string.dot_eye_gaze_liveness_instruction_watch_object);
        ((TransitionView) transitionalView).reset();

        // Cancelling the previous fade sets that listener's flag, so a restarted prompt, for
        // example after LOST_FACE, reports completion only once.
        if (null != watchAnimator) {
            watchAnimator.cancel();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(instructionTextView, "alpha", 1, 0);
        watchAnimator = animator;
        animator.addListener(new Animator.AnimatorListener() {
            // One flag per animator; Android calls onAnimationEnd after onAnimationCancel as well,
            // so this flag is what keeps a cancelled fade from completing the watch step.
            private boolean cancelled;

            @Override
            public void onAnimationStart(final Animator animator) {
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                if (!cancelled) {
                    eyeGazeLivenessAnalyzer.onWatchingComplete();
                }
            }

            @Override
            public void onAnimationCancel(final Animator animator) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(final Animator animator) {
            }
        });
        animator.setStartDelay(2000);
        animator.start();
    }

    private void startTransition(final TransitionData transitionData) {
        ((TransitionView) transitionalView).start(transitionData);
    }

    /**
     * Both analyzer getters build on first use, so the executor and the analyzer come from the
     * same instance whichever one the camera asks for first.
     */
    @Override
    @Nullable
    protected Executor getImageAnalyzerExecutor() {
        if (null == eyeGazeLivenessAnalyzer) {
            setupEyeGazeLivenessAnalyzer();
        }

        return eyeGazeLivenessAnalyzer.getExecutor();
    }

    @Override
    @Nullable
    protected ImageAnalysis.Analyzer getImageAnalyzer() {
        if (null == eyeGazeLivenessAnalyzer) {
            setupEyeGazeLivenessAnalyzer();
        }

        return eyeGazeLivenessAnalyzer;
    }

    /**
     * Replays a start request made before the camera was bound, and clears the flag so the prompt
     * plays once per request.
     */
    @Override
    protected void onCameraBoundToLifecycle() {
        if (startRequested) {
            startAnimation();
            startRequested = false;
        }
    }

    /**
     * The size ratios go to the builder directly, while the rest of the configuration goes through
     * EyeGazeAnalyzerConfig.from.
     */
    private void setupEyeGazeLivenessAnalyzer() {
        final EyeGazeAnalyzerConfig config = EyeGazeAnalyzerConfig.from(configuration);

        eyeGazeLivenessAnalyzer = new EyeGazeLivenessAnalyzerImpl.Builder()
                .setMinFaceSizeRatio(configuration.getMinFaceSizeRatio())
                .setMaxFaceSizeRatio(configuration.getMaxFaceSizeRatio())
                .setConfig(config)
                .build();

        // Observing uses getViewLifecycleOwner, which throws when no view exists, so this setup
        // needs the fragment's view to be created.
        observeAnalyzer();
    }

    /**
     * LiveData delivers on the main thread and only while the view lifecycle is at least started;
     * event types other than the three below are ignored.
     */
    private void observeAnalyzer() {
        eyeGazeLivenessAnalyzer.getLiveData().observe(getViewLifecycleOwner(), event -> {
            switch (event.getType()) {
                case CHANGE_STATE:
                    EyeGazeLivenessFragment.this.onStateChanged(event);
                    break;
                case START_TRANSITION:
                    EyeGazeLivenessFragment.this.startTransition(event);
                    break;
                case DONE:
                    EyeGazeLivenessFragment.this.onFinished(event);
                    break;
            }
        });
    }

    private void setupTransitionView() {
        transitionalView = null;
        // Power-save mode or a window that is not full screen forces PowerSaveTransitionView on
        // API 21 and above; below API 21 this check is skipped, since isPowerSaveMode needs API
        // 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean powerSaveMode = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).isPowerSaveMode();
            if (powerSaveMode || !WindowUtils.isFullScreen(getContext())) {
                transitionalView = new PowerSaveTransitionView(getContext());
            }
        }

        // Without a forced power-save view, MOVE or FADE picks the view, and any other type throws
        // IllegalArgumentException.
        if (null == transitionalView) {
            switch (configuration.getTransitionType()) {
                case MOVE:
                    transitionalView = new MoveTransitionView(getContext());
                    break;
                case FADE:
                    transitionalView = new FadeTransitionView(getContext());
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported transition type value: " + configuration.getTransitionType());
            }
        }

        // Only object-style views receive the drawable to move.
        if (transitionalView instanceof ObjectTransitionView) {
            ((ObjectTransitionView) transitionalView).setup(R.drawable.eye_gaze_liveness_object);
        }

        final TransitionView transitionView = (TransitionView) transitionalView;
        transitionView.setListener(transitionViewListener);

        // Index 1 places the view above the container's first child and below the rest, so the
        // inflated layout must already hold at least one child.
        fragmentContainer.addView(transitionalView, 1);
    }

    /**
     * Throws when setConfiguration found no argument, failing onCreate early.
     */
    private void validateConfiguration() {
        if (null == configuration) {
            throw new IllegalArgumentException("'configuration' cannot be null. "
                    + "You need set fragment arguments with EyeGazeLivenessConfiguration"
                    + " instance under EyeGazeLivenessFragment.CONFIGURATION key.");
        }
    }

    private void setConfiguration() {
        // The argument key is the literal "configuration"; a missing bundle or key leaves the
        // field null.
        if ((null != getArguments()) && getArguments().containsKey("configuration")) {
            configuration = (EyeGazeLivenessConfiguration) getArguments().getSerializable("configuration");
        }
    }

    /**
     * Waits 150 ms after each transition ends before telling the analyzer; the LOST_FACE branch
     * removes this pending runnable.
     */
    private final TransitionView.TransitionViewListener transitionViewListener = new TransitionView.TransitionViewListener() {
        @Override
        public void onTransitionEnd() {
            transitionalView.postDelayed(EyeGazeLivenessFragment.this.delayedTransitionFinished, 150);
        }
    };

    /**
     * Kept as one shared instance so removeCallbacks can find and cancel the pending post.
     */
    private Runnable delayedTransitionFinished = new Runnable() {
        @Override
        public void run() {
            eyeGazeLivenessAnalyzer.onTransitionFinished();
        }
    };

}
