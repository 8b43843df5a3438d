/*
 * Shows a full-screen dialog that runs the face camera preview under an oval overlay, sets its
 * buttons and status text by PreviewType, and reports taps to the IPipelineEventListener as
 * EventType values. getInstance must be used to create it, because onCreate and onCreateView close
 * or blank out an instance with no preview type. Screen capture is blocked from attach until
 * detach. Once the view exists, the caller drives the overlay through onLoginProgress,
 * onRegisterV2Progress, setLoginButtonEnable and showTestVerificationToast.
 */
package com.galrilio.scanner.camerav2;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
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

import androidx.lifecycle.LifecycleOwner;

import com.galrilio.R;
import com.galrilio.ZeroFaceCameraView;
import com.galrilio.external.EventType;
import com.galrilio.external.PreviewType;
import com.galrilio.external.interfaces.IPipelineEventListener;
import com.galrilio.internal.utility.Utils;
import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.scanner.camera.SimpleZeroOverlay;

@Deprecated
public class ZeroFaceCameraFragment extends DialogFragment {

    private static final String TAG = "ZeroFaceCameraFragment";

    /**
     * Inflated root view; it stays null when onCreateView returns early.
     */
    private View mRootView;

    /**
     * Oval overlay whose animations the progress methods drive; onDismiss stops it.
     */
    private SimpleZeroOverlay overLayView;
    private ZeroFaceCameraView previewFrame;
    private PreviewType previewType;
    private TextView statusTv;
    private Button startScanButton;

    private FrameLayout overlayActionBtn;
    private TextView overlayActionButtonTitle;
    /**
     * Receives every EventType this dialog sends, whether on view creation or on a button tap.
     */
    private IPipelineEventListener listeners;

    public ZeroFaceCameraFragment() {
        // Required empty public constructor
    }

    /**
     * Fields are set directly, not through an arguments bundle. An instance made through the empty
     * constructor has null previewType and listeners, and closes itself.
     */
    public static ZeroFaceCameraFragment getInstance(PreviewType previewType,
                                                     IPipelineEventListener listeners) {
        DLog.d(TAG, "getInstance");
        ZeroFaceCameraFragment simpleZeroCameraFragment = new ZeroFaceCameraFragment();
        simpleZeroCameraFragment.listeners = listeners;
        simpleZeroCameraFragment.previewType = previewType;
        return simpleZeroCameraFragment;
    }

    /**
     * Screen capture is turned off here and turned back on in onDetach. On the platform Fragment,
     * the super call in onAttach(Context) is what reaches this overload when the host is an
     * Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Utils.disableScreenShot(true,activity);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the full-screen theme
        // to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog);
        // Recreated by the system through the empty constructor: no preview type or listener, so close.
        if (previewType == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With no preview type no view is built, so overLayView and the buttons stay null;
        // onDismiss checks for that.
        if (previewType == null) return null;
        mRootView = inflater.inflate(R.layout.fragment_zero_camera_v2, container, false);

        previewFrame = mRootView.findViewById(R.id.zero_camera_view);
        startScanButton = mRootView.findViewById(R.id.startActionButton);
        overlayActionBtn = mRootView.findViewById(R.id.start_regiter_btn);
        statusTv = mRootView.findViewById(R.id.statusTv);
        overlayActionButtonTitle = mRootView.findViewById(R.id.overlay_action_button_title);
        overLayView = mRootView.findViewById(R.id.overlay_oval_view);
        // The host activity must implement LifecycleOwner, or this cast throws ClassCastException.
        previewFrame.startCapture((LifecycleOwner) this.getActivity());
        // Kept as a final local so the button lambdas can show it when an action starts.
        final ProgressBar progressBar = mRootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        // No-op defaults that stay in place for LOGIN, for any type not in the switch, and for
        // startScanButton under REGISTER.
        View.OnClickListener buttonAction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };

        View.OnClickListener overLayButtonAction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };

        // previewType is non-null here because of the early return, so the switch cannot throw on
        // it.
        switch (previewType) {
            // Both buttons send START_ID_CARD_IMAGE_VERIFY, and each tap sends it again.
            case ID_CARD_IMAGE_VERIFY:
                statusTv.setVisibility(View.INVISIBLE);
                overlayActionButtonTitle.setText("Verify");
                overlayActionBtn.setEnabled(true);
                buttonAction = view -> {
                    startScanButton.setText("Verifying");
                    progressBar.setVisibility(View.VISIBLE);
                    listeners.eventTriggered(EventType.START_ID_CARD_IMAGE_VERIFY);
                    // Start verifying
                };
                overLayButtonAction = view -> {
                    overlayActionButtonTitle.setText("Verifying");
                    startScanButton.setText("Verifying");
                    progressBar.setVisibility(View.VISIBLE);
                    listeners.eventTriggered(EventType.START_ID_CARD_IMAGE_VERIFY);
                };
                break;
            // Registration starts as soon as the view is created. The overlay button dims itself
            // through setLoginButtonEnable(false) and then sends START_REGISTER again.
            case REGISTER:
                statusTv.setVisibility(View.INVISIBLE);
                overlayActionButtonTitle.setText("Register");
                overlayActionBtn.setEnabled(true);
                startScanButton.setText("Generating Face Hash");
                progressBar.setVisibility(View.VISIBLE);
                listeners.eventTriggered(EventType.START_REGISTER);
                overLayButtonAction = view -> {
                    setLoginButtonEnable(false);
                    progressBar.setVisibility(View.VISIBLE);
                    listeners.eventTriggered(EventType.START_REGISTER);
                };
                break;
            // Verification starts at once and needs no tap: the overlay button is hidden and
            // disabled, and both buttons keep their no-op listeners.
            case LOGIN:
                statusTv.setVisibility(View.INVISIBLE);
                overlayActionBtn.setVisibility(View.INVISIBLE);
                overlayActionBtn.setEnabled(false);
                listeners.eventTriggered(EventType.START_VERIFY);
                break;
            // The status text is shown here so that showTestVerificationToast has somewhere to
            // write; both buttons send BACK.
            case TEST_VERIFY:
                statusTv.setVisibility(View.VISIBLE);
                overlayActionButtonTitle.setText("Back");
                overlayActionBtn.setEnabled(true);
                overlayActionBtn.setVisibility(View.VISIBLE);
                buttonAction = view -> {
                    listeners.eventTriggered(EventType.BACK);
                };
                overLayButtonAction = view -> {
                    listeners.eventTriggered(EventType.BACK);
                };
                break;
            default:
                break;
        }

        // Listeners are attached after the switch, so each button gets its type's action or the
        // no-op default.
        startScanButton.setOnClickListener(buttonAction);
        overlayActionBtn.setOnClickListener(overLayButtonAction);

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DLog.d(TAG, "TNMarker onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Utils.disableScreenShot(false, this.getActivity());
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Null when onCreateView returned early with no preview type.
        if (overLayView != null) {
            overLayView.stop();
        }
        DLog.d(TAG, "TNMarker onDismiss");
        super.onDismiss(dialogInterface);
    }

    /**
     * Needs onCreateView to have built the overlay, and runs on the caller's thread, unlike
     * showTestVerificationToast.
     */
    public void onLoginProgress() {
        DLog.d(TAG, "TNMarker onLoginProgress");
        overLayView.animateFullProgress();
    }

    /**
     * Drives the overlay's registration animation; it needs the view to exist, as onLoginProgress
     * does.
     */
    public void onRegisterV2Progress() {
        DLog.d("SimpleZeroCameraFragment", "TNMarker onLoginProgress");
        overLayView.animateRegisterProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog window exists by onStart, so stretching it to match the parent here makes
            // it full screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Alpha 255 is fully opaque, and 50 is about 20% of 255, which dims the disabled button.
     */
    public void setLoginButtonEnable(boolean enable) {
        overlayActionBtn.setEnabled(enable);
        if (enable) {
            overlayActionBtn.getBackground().setAlpha(255);
        } else {
            overlayActionBtn.getBackground().setAlpha(50);
        }

    }

    /**
     * Can be called from any thread, since the text change is posted with runOnUiThread. A null
     * message or a detached fragment is dropped. Any exception from the view update, such as
     * statusTv still being null, is caught and printed.
     */
    public void showTestVerificationToast(String message, int color) {
        if (message == null) return;
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            try {
                statusTv.setTextColor(color);
                statusTv.setText(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}
