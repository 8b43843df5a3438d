/*
 * Full-screen dialog that hosts a caller-supplied camera preview and turns button taps into
 * pipeline events. getInstance stores the preview, the listener and the preview type directly in
 * fields. onCreateView moves the preview into this dialog's frame and wires the two buttons
 * according to the preview type, each sending an EventType to the listener. Callers later push
 * progress and status text back through onLoginProgress, onRegisterV2Progress and
 * showTestVerificationToast, and dismissal stops the overlay.
 */
package com.galrilio.scanner.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import com.galrilio.R;
import com.galrilio.external.EventType;
import com.galrilio.external.PreviewType;
import com.galrilio.external.interfaces.IPipelineEventListener;
import com.galrilio.internal.utility.manager.DLog;

@Deprecated
public class SimpleZeroCameraFragment extends DialogFragment {

    private ICameraService cameraService;

    private PreviewView previewView;
    private IPipelineEventListener listeners;
    private PreviewType previewType;

    private View mRootView;
    private Button startScanButton;
    private FrameLayout previewFrame;
    private FrameLayout overlayActionBtn;
    private SimpleZeroOverlay overLayView;
    private TextView statusTv;
    private TextView overlayActionButtonTitle;


    public SimpleZeroCameraFragment() {
        // Required empty public constructor
    }

    /**
     * The preview passed in must actually be a PreviewView, or the cast throws ClassCastException.
     * The values live only in fields, not in fragment arguments, so a fragment recreated by the
     * system has none of them.
     */
    public static SimpleZeroCameraFragment getInstance(
            final FrameLayout previewView,
            final PreviewType previewType,
            IPipelineEventListener listener) {
        final SimpleZeroCameraFragment instance = new SimpleZeroCameraFragment();
        instance.previewView = (PreviewView) previewView;
        instance.listeners = listener;
        instance.previewType = previewType;
        return instance;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called here and not
        // in a later callback.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog);
        // Recreated by the system through the empty constructor: no preview or listener, so close.
        if (previewView == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Matches the dismiss in onCreate: with no preview there is nothing to show, so no view is
        // inflated.
        if (previewView == null) return null;

        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_zero_camera, container, false);

        previewFrame = mRootView.findViewById(R.id.cameraPreviewFrameLayout);
        startScanButton = mRootView.findViewById(R.id.startActionButton);
        overlayActionBtn = mRootView.findViewById(R.id.start_regiter_btn);
        statusTv = mRootView.findViewById(R.id.statusTv);
        overlayActionButtonTitle = mRootView.findViewById(R.id.overlay_action_button_title);
        overLayView = mRootView.findViewById(R.id.overlay_oval_view);

        // A View can have only one parent, and addView throws IllegalStateException otherwise. The
        // preview is therefore detached from wherever the caller placed it before it is added
        // here.
        final ViewGroup parent = (ViewGroup) previewView.getParent();
        if (parent != null) {
            parent.removeView(previewView);
        }
        previewFrame.addView(previewView);

        ProgressBar progressBar = mRootView.findViewById(R.id.progressBar);
        // Hidden until an action starts; the REGISTER and ID_CARD_IMAGE_VERIFY handlers make it
        // visible.
        progressBar.setVisibility(View.INVISIBLE);


        // No-op defaults for preview types the switch does not handle, so that both buttons always
        // receive a listener.
        View.OnClickListener startRegActBtnClickListener = v -> {
        };
        View.OnClickListener regBtnClickListener = v -> {
        };

        switch (previewType) {
            case REGISTER:
                statusTv.setVisibility(View.INVISIBLE);
                overlayActionButtonTitle.setText("Register");
                overlayActionBtn.setEnabled(true);

                // In REGISTER, both buttons send START_REGISTER, and the overlay button also
                // disables and dims itself through setLoginButtonEnable(false).
                startRegActBtnClickListener = v -> {
                    startScanButton.setText("Generating Face Hash");
                    progressBar.setVisibility(View.VISIBLE);
                    listeners.eventTriggered(EventType.START_REGISTER);
                };
                regBtnClickListener = v -> {
                    setLoginButtonEnable(false);
                    progressBar.setVisibility(View.VISIBLE);
                    listeners.eventTriggered(EventType.START_REGISTER);
                };
                break;
            case LOGIN:
                statusTv.setVisibility(View.INVISIBLE);
                overlayActionBtn.setVisibility(View.INVISIBLE);
                overlayActionBtn.setEnabled(false);
                // LOGIN needs no tap: START_VERIFY is sent while the view is still being created,
                // so the listener must already be non-null.
                listeners.eventTriggered(EventType.START_VERIFY);
                break;
            // Only TEST_VERIFY shows statusTv, which showTestVerificationToast writes into; both
            // buttons send BACK.
            case TEST_VERIFY:
                statusTv.setVisibility(View.VISIBLE);
                overlayActionButtonTitle.setText("Back");
                overlayActionBtn.setEnabled(true);
                overlayActionBtn.setVisibility(View.VISIBLE);
                startRegActBtnClickListener = v -> listeners.eventTriggered(EventType.BACK);
                regBtnClickListener = v -> listeners.eventTriggered(EventType.BACK);
                break;
            case ID_CARD_IMAGE_VERIFY:
                statusTv.setVisibility(View.INVISIBLE);
                overlayActionButtonTitle.setText("Verify");
                overlayActionBtn.setEnabled(true);
                startRegActBtnClickListener = v -> {
                    startScanButton.setText("Verifying");
                    progressBar.setVisibility(View.VISIBLE);
                    listeners.eventTriggered(EventType.START_ID_CARD_IMAGE_VERIFY);
                };
                regBtnClickListener = v -> {
                    overlayActionButtonTitle.setText("Verifying");
                    startScanButton.setText("Verifying");
                    progressBar.setVisibility(View.VISIBLE);
                    listeners.eventTriggered(EventType.START_ID_CARD_IMAGE_VERIFY);
                };
            default:
                break;
        }


        // Set after the switch so that each button gets the listener chosen for the preview type.
        startScanButton.setOnClickListener(startRegActBtnClickListener);
        overlayActionBtn.setOnClickListener(regBtnClickListener);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DLog.d(SimpleZeroCameraFragment.class.getSimpleName(), "TNMarker onDestroy");
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The camera and the overlay are stopped before super.onDismiss. Both are null-checked
        // because either may be absent, for example when onCreateView returned early.
        if (cameraService != null) {
            cameraService.destroyCamera();
        }
        if (overLayView != null) {
            overLayView.stop();
        }
        DLog.d(SimpleZeroCameraFragment.class.getSimpleName(), "TNMarker onDismiss");
        super.onDismiss(dialog);
    }

    public void onLoginProgress() {
        DLog.d(SimpleZeroCameraFragment.class.getSimpleName(), "TNMarker onLoginProgress");
        // overLayView is set only in onCreateView, so this must not be called before the view
        // exists or after the early return there.
        overLayView.animateFullProgress();
    }

    public void onRegisterV2Progress() {
        DLog.d(SimpleZeroCameraFragment.class.getSimpleName(), "TNMarker onRegisterV2Progress");
        // Same precondition as onLoginProgress: the overlay view must already be inflated.
        overLayView.animateRegisterProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is sized in onStart because the dialog exists by then; MATCH_PARENT on
            // both axes makes the dialog fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Alpha 255 is fully opaque, while 50 of 255 leaves about 20 percent opacity, so the disabled
     * button looks dimmed. overlayActionBtn must exist, so this also requires onCreateView to have
     * run.
     */
    public void setLoginButtonEnable(final boolean e) {
        overlayActionBtn.setEnabled(e);
        if (e) {
            overlayActionBtn.getBackground().setAlpha(255);
        } else {
            overlayActionBtn.getBackground().setAlpha(50);
        }
    }

    @Override
    public void show(@NonNull final FragmentManager manager, @Nullable final String tag) {
        DLog.d(SimpleZeroCameraFragment.class.getSimpleName(), "TNMarker SimpleZeroCameraFragment TNMarker show:t");
        super.show(manager, tag);
    }

    /**
     * A null title or a detached fragment (getActivity() returning null) is ignored silently. The
     * update goes through runOnUiThread, so callers on any thread can use it. Any exception while
     * setting the text, for example before the view exists, is printed and dropped.
     */
    public void showTestVerificationToast(final String title, final @ColorInt int color) {
        if (title == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                statusTv.setTextColor(color);
                statusTv.setText(title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
