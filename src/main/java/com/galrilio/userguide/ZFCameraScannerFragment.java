/*
 * Drives a full-screen face capture dialog through pre-registration quality checks, guided
 * registration, verification and a waiting screen, choosing which layout group is visible from a
 * ViewRenderState. Setup comes from the static factory and later renderStartState/setNotifier,
 * which subscribe it to a ZFNotifier. Through the notifier it receives frames, which are shown as
 * grayscale previews, and pipeline state changes, which feed the check flags and the throttled
 * error banners. An accelerometer listener reports device uprightness to the camera's frame
 * processor. Moving to registration removes the observer and switches the core to the REGISTER
 * configuration.
 */
package com.galrilio.userguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.galrilio.ConfigType;
import com.galrilio.R;
import com.galrilio.ZFFrameProcessor;
import com.galrilio.ZeroFaceCameraView;
import com.galrilio.external.EventType;
import com.galrilio.external.interfaces.IPipelineEventListener;
import com.galrilio.internal.data.repository.api.ThreadPoolManager;
import com.galrilio.internal.libraries.ZeroCore;
import com.galrilio.internal.utility.Utils;
import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.internal.utility.manager.DataManager;
import com.galrilio.pipeline.PipelineContext;
import com.galrilio.pipeline.observable.Observer;
import com.galrilio.pipeline.observable.ZFNotifier;
import com.galrilio.pipeline.view.ZFImageCheckItem;
import com.galrilio.pipeline.view.ZFImageCheckType;
import com.galrilio.userguide.widget.ZFPinpallView;
import com.galrilio.userguide.widget.ZFPreflightCheckEraserUX;
import com.galrilio.userguide.widget.ZFRegisterErrorView;
import com.galrilio.userguide.widget.ZFZeroSearchWaitingView;
import com.galrilio.userguide.widget.androidSimpleTooltip.SimpleTooltip;
import com.galrilio.userguide.widget.gpuimage.GPUImage;
import com.galrilio.userguide.widget.gpuimage.filter.GPUImageFilter;
import com.galrilio.userguide.widget.gpuimage.util.Rotation;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * The class is both the accelerometer listener and the notifier observer, so sensor and pipeline
 * callbacks arrive on the same instance; the fields below start at pre-registration and
 * registration and are replaced by initInstance.
 */
public class ZFCameraScannerFragment extends DialogFragment implements SensorEventListener, Observer {

    private ViewRenderState state = ViewRenderState.STATE_PRE_REGISTRATION;
    private ViewRenderFlow flow = ViewRenderFlow.REGISTRATION;
    /**
     * The handler is bound to the thread that creates the fragment, and it is used to post UI work
     * and listener events after onCreateView.
     */
    private Handler mHandler = new Handler();
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private IPipelineEventListener listeners;
    private View mRootView;
    private ZeroCore zeroCore;
    private ZFNotifier notifier;
    private ZFPreflightCheckEraserUX zfPreflightCheckEraserUX;
    private ZFPinpallView zfPinpallView;
    private View zfPinpallLayout, zfVerificationLayout;
    private View zfWaitingLayout;
    private View zfPreRegisterErrorMsgLayout;
    private View zfRegisterErrorMsgLayout;
    private View zfPreRegisterV2Layout;
    private ZFRegisterErrorView zfPreregisterErrorView;
    private ZFRegisterErrorView zfRegisterErrorView;
    private TextView titleTextView;
    private ZeroFaceCameraView zfCameraView;
    private GPUImage gpuImage;
    private GLSurfaceView glSurfaceView;
    private FrameLayout monochromeLayout;
    private ImageView searchImgv;
    private View headerLayout;
    private ZFZeroSearchWaitingView zfWaitingView;
    /**
     * Stores the core, listener, state and flow directly in fields rather than in fragment
     * arguments, so they exist only on this instance; if the system recreates the fragment,
     * zeroCore is null and onCreate closes it.
     */
    public static ZFCameraScannerFragment initInstance(ZeroCore zeroCore, ViewRenderState vrs, ViewRenderFlow vrf, IPipelineEventListener listeners) {
        DLog.d("ZFUserGuideRegisterDialogFragment", "getInstance");
        ZFCameraScannerFragment zfDialog = new ZFCameraScannerFragment();
        zfDialog.listeners = listeners;
        zfDialog.state = vrs;
        zfDialog.zeroCore = zeroCore;
        zfDialog.flow = vrf;

        DLog.d("TAG", "ZFUserGuideRegisterDialogFragmentinitInstance flow:" + zfDialog.flow);

        return zfDialog;
    }

    /**
     * Looks up the header and makes a tap on it open the discard confirmation; it is called once
     * eagerly and again from the insets listener if the header is still unset, so the insets code
     * always has a header to move.
     */
    private void innitHeaderLayout() {

        headerLayout = mRootView.findViewById(R.id.header_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
        int newMargin = params.topMargin;
        DLog.d("TAG", "RNZBCameraXTAG(SDK) innitHeaderLayout newMargin:" + newMargin);
        headerLayout.setOnClickListener(v -> {
            showDiscardConfirmationDialog();
        });
    }

    /**
     * atan2(y, x) gives the gravity direction in the screen plane; for example x=0, y=9.8 gives 90
     * degrees and passes, while x=2, y=9.6 gives about 78.2 degrees and fails. The absolute value
     * lets upside-down portrait (-90) pass too, and z must lie strictly between -2 and 5 so the
     * phone is not tilted far back or forward.
     */
    private boolean isVertical(float x, float y, float z) {
        double angle = Math.toDegrees(Math.atan2(y, x));
        DLog.d("SimpleZeroCameraFragment", "TNMarker The device isVertical angle:" + angle + " with z:" + z);
        return (Math.abs(angle) >= 80 && Math.abs(angle) <= 100) && (z > -2.0f && z < 5.0f);
    }

    /**
     * Does nothing during verification. Otherwise confirming cancels registration through the
     * notifier while in registration state, or simply dismisses the dialog in any other state.
     */
    private void showDiscardConfirmationDialog() {
        if (state == ViewRenderState.STATE_VERIFY) {

            return;
        }
        String askForRegistrationDiscard = DataManager.getInstance().getTranslationText().getAskForRegistrationDiscard();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(askForRegistrationDiscard)
                .setPositiveButton(DataManager.getInstance().getTranslationText().getOk(), (dialog, which) -> {
                    if (state == ViewRenderState.STATE_REGISTRATION) {
                        // While the modal tutorial tooltip is still open, confirming is ignored
                        // and registration is not cancelled.
                        if (tooltip != null && tooltip.isShowing()) {
                            return;
                        }
                        notifier.onCameraScannerCase(EventType.REGISTRATION_CANCELED);

                    } else {
                        dismiss();
                    }
                })
                .setNegativeButton(DataManager.getInstance().getTranslationText().getCancel(), (dialog, which) -> {
                    // User cancelled the dialog
                    dialog.dismiss();

                });

        AlertDialog alert = builder.create();
        alert.show();
        // Finds the platform alert title by resource name; getIdentifier yields 0 when no such id
        // exists, so the view may be null and is only colored when found.
        int titleDividerId = alert.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView titleTextView = (TextView) alert.findViewById(titleDividerId);
        if (titleTextView != null) {
            titleTextView.setTextColor(Color.parseColor(DataManager.getInstance().getZFconfig().getDialogConfig().getMessageColor()));
        }
        // Buttons are colored after show(), once the dialog has built them; Color.parseColor
        // throws IllegalArgumentException if the configured color string is not a valid color.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(DataManager.getInstance().getZFconfig().getDialogConfig().getConfirmButtonTextColor()));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(DataManager.getInstance().getZFconfig().getDialogConfig().getCancelButtonTextColor()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Specify the DialogFragment style and theme we defined as full screen
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog);
        // The accelerometer is looked up here but only registered in onResume when the vertical
        // check is enabled.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Recreated by the system through the empty constructor: no core or listener, so close.
        if (zeroCore == null) dismiss();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With no core, no view is built, since the dialog is already being dismissed in onCreate.
        if (zeroCore == null) return null;
        mRootView = inflater.inflate(R.layout.fragment_zf_face_register_new_ui, container, false);
        zfPinpallLayout = mRootView.findViewById(R.id.zf_pinpall_view);
        monochromeLayout = mRootView.findViewById(R.id.monochrome_layout);
        searchImgv = mRootView.findViewById(R.id.search_imgv);


        zfPreRegisterErrorMsgLayout = mRootView.findViewById(R.id.pre_register_error_msg_layout);
        zfRegisterErrorMsgLayout = mRootView.findViewById(R.id.register_error_msg_layout);
        zfPreregisterErrorView = mRootView.findViewById(R.id.zf_pre_register_error_msg_view);
        zfRegisterErrorView = mRootView.findViewById(R.id.zf_register_error_msg_view);


        zfPreRegisterV2Layout = mRootView.findViewById(R.id.zf_pre_register_v2_view);

        zfVerificationLayout = mRootView.findViewById(R.id.zf_verification_layout);


        zfWaitingLayout = mRootView.findViewById(R.id.waiting_layout);
        zfPinpallView = mRootView.findViewById(R.id.zf_pinpall);
        zfCameraView = mRootView.findViewById(R.id.zero_camera_view);
        titleTextView = mRootView.findViewById(R.id.title_text_view);
        // The host activity must be a LifecycleOwner; the cast throws ClassCastException
        // otherwise.
        zfCameraView.startCapture((LifecycleOwner) getActivity());
        zfWaitingView = mRootView.findViewById(R.id.zf_waiting_layout);

        zfPreflightCheckEraserUX = mRootView.findViewById(R.id.zf_pre_register_view);
        titleTextView.setText(DataManager.getInstance().getTranslationText().getPreFlightCheckTitle());
        titleTextView.setVisibility(View.GONE);
        // The recovery flow always shows the title with fixed text, while other flows keep it
        // hidden.
        if (flow == ViewRenderFlow.RECOVERY) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText("Face Recovery");
        }
        DLog.d("ZFUserGuideRegisterDialogFragment", "registerV2 tnRESTAPI initial state:" + state.name());
        // The core starts in the PRE_REGISTER configuration; setStartRegisterBtnClick later
        // switches it to REGISTER.
        zeroCore.update_config(DataManager.getInstance().getZfConfigInternalSetting(), ConfigType.PRE_REGISTER);


        if (headerLayout == null) {
            DLog.d("TAG", "innit header layout outside setOnApplyWindowInsetsListener:");
            innitHeaderLayout();
        }
        // Places the header below the status bar with a quarter of extra spacing, using integer
        // math: a 96 px inset gives 120 px, and a 25 px inset gives 125 / 4 = 31 px.
        mRootView.getRootView().setOnApplyWindowInsetsListener((v, insets) -> {
            int statusbarHeight = insets.getSystemWindowInsetTop();
            DLog.d("TAG", "RNZBCameraXTAG(SDK) setOnApplyWindowInsetsListener statusbarHeight:" + statusbarHeight);
            if (headerLayout == null) {
                DLog.d("TAG", "innit header layout inside setOnApplyWindowInsetsListener:");

                innitHeaderLayout();
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
            int newMargin = (statusbarHeight * 5) / 4;
            DLog.d("TAG", "RNZBCameraXTAG(SDK) setOnApplyWindowInsetsListener newMargin:" + newMargin);
            params.topMargin = newMargin;
            headerLayout.setLayoutParams(params);
            return insets;
        });
        // Initial layout for the state given to initInstance; any state not listed falls back to
        // the pre-registration layout.
        switch (state) {
            case STATE_PRE_REGISTRATION: {
                zfPinpallLayout.setVisibility(View.GONE);
                zfWaitingLayout.setVisibility(View.GONE);
                zfPreRegisterV2Layout.setVisibility(View.VISIBLE);
                monochromeLayout.setVisibility(View.VISIBLE);
                break;
            }
            case STATE_REGISTRATION_ZERO_SEARCH: {
                zfVerificationLayout.setVisibility(View.GONE);
                zfPreRegisterV2Layout.setVisibility(View.GONE);
                monochromeLayout.setVisibility(View.GONE);
                zfPinpallLayout.setVisibility(View.GONE);
                zfWaitingLayout.setVisibility(View.VISIBLE);
                titleTextView.setText(DataManager.getInstance().getZFconfig().getZeroSearchSettings().getWaitingScreenHeaderText());
                // After 500 ms the header's discard listener is replaced by one that does nothing,
                // so on the waiting screen a tap on the header no longer opens the dialog.
                mHandler.postDelayed(() -> {
                    headerLayout.setOnClickListener(v -> {

                    });
                }, 500);
                // Posting defers the search request until after view creation finishes; listeners
                // must be non-null here.
                mHandler.post(() -> {
                    listeners.eventTriggered(EventType.SEARCH_REQUEST);
                });
                mRootView.findViewById(R.id.back_btn).setVisibility(View.INVISIBLE);
                break;

            }
            case STATE_VERIFY:
                zfPinpallLayout.setVisibility(View.GONE);
                zfWaitingLayout.setVisibility(View.GONE);
                zfPreRegisterV2Layout.setVisibility(View.GONE);
                monochromeLayout.setVisibility(View.GONE);
                zfVerificationLayout.setVisibility(View.VISIBLE);
                titleTextView.setText("Face verification");
                mHandler.post(() -> {
                    listeners.eventTriggered(EventType.START_VERIFY);
                });
                mRootView.findViewById(R.id.back_btn).setVisibility(View.INVISIBLE);
                break;
            default:
                zfPinpallLayout.setVisibility(View.GONE);
                zfWaitingLayout.setVisibility(View.GONE);
                zfPreRegisterV2Layout.setVisibility(View.VISIBLE);
                monochromeLayout.setVisibility(View.VISIBLE);
                break;
        }

        zfPreRegisterErrorMsgLayout.setVisibility(View.GONE);
        zfRegisterErrorMsgLayout.setVisibility(View.GONE);
        // The scale-down animation runs on the search image whatever the state is.
        Animation scaleAnimation = AnimationUtils.loadAnimation(mRootView.getContext(), R.anim.scale_down);

        searchImgv.startAnimation(scaleAnimation);


//        gpu
        glSurfaceView = mRootView.findViewById(R.id.glSurfaceView);
        // The GPU image renders onto the GL surface with a plain pass-through filter; frameChange
        // supplies its bitmaps later.
        gpuImage = new GPUImage(getContext());
        gpuImage.setGLSurfaceView(glSurfaceView);
        GPUImageFilter filter = new GPUImageFilter();
        gpuImage.setFilter(filter);
        gpuImage.requestRender();


        return mRootView;
    }

    /**
     * Enters registration: clears error banners, resets the image rank and processed counters,
     * switches the core to REGISTER config and reveals the pinpall view with a one-second fade-in.
     * Registration is not allowed to run until the user dismisses the tooltip shown when the fade
     * ends.
     */
    void setStartRegisterBtnClick() {
        zfPreRegisterErrorMsgLayout.setVisibility(View.GONE);
        zfRegisterErrorMsgLayout.setVisibility(View.GONE);

        zfPreregisterErrorView.renderError("", "");
        DataManager.getInstance().imageRankNum = 0;
        DataManager.getInstance().imageProceededNums = 0;
        DLog.d("TAG", "setStartRegisterBtnClick and reset image rank:" + DataManager.getInstance().imageRankNum);

        // This must come before capture resumes under the new state, so frames are scored with
        // registration settings.
        zeroCore.update_config(DataManager.getInstance().getZfConfigInternalSetting(), ConfigType.REGISTER);
        state = ViewRenderState.STATE_REGISTRATION;
        setRegisterErrorText("", "");
        zfPreRegisterV2Layout.setVisibility(View.GONE);
        monochromeLayout.setVisibility(View.GONE);
        zfPinpallLayout.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            // Builds a modal tooltip anchored on the pinpall view that cannot be dismissed by
            // touching; its colors and texts come from config and translations.
            public void onAnimationEnd(Animation animation) {
                tooltip = new SimpleTooltip.Builder(getContext())
                        .anchorView(zfPinpallView)
                        .gravity(Gravity.CENTER)
                        .arrowHeight(120f)
                        .dismissOnOutsideTouch(false)
                        .dismissOnInsideTouch(false)
                        .modal(true)
                        .contentView(R.layout.tool_tip_registration_tut)
                        .focusable(true)
                        .build();
                tooltip.findViewById(R.id.tooltip_content_view).setBackgroundColor(Color.parseColor(DataManager.getInstance().getZFconfig().getRegistration().getGuidanceTooltipBackgroundColor()));
                ((TextView) tooltip.findViewById(R.id.tooltip_title_textview)).setTextColor(Color.parseColor(DataManager.getInstance().getZFconfig().getRegistration().getGuidanceTooltipTextColor()));
                ((TextView) tooltip.findViewById(R.id.tooltip_title_textview)).setText(DataManager.getInstance().getTranslationText().getToolTipTitle());
                ((TextView) tooltip.findViewById(R.id.tooltip_content_textview)).setTextColor(Color.parseColor(DataManager.getInstance().getZFconfig().getRegistration().getGuidanceTooltipTextColor()));
                ((TextView) tooltip.findViewById(R.id.tooltip_content_textview)).setText(DataManager.getInstance().getTranslationText().getToolTipText());
                ((TextView) tooltip.findViewById(R.id.overlay_action_button_title)).setText(DataManager.getInstance().getTranslationText().getGotIt());

                // Draws the small circle at the origin with erasing off, then turns eraser mode
                // on.
                zfPinpallView.drawSmallCircle(0f, 0f, false);
                zfPinpallView.setEnableEraserMode(true);
                // Tapping the got-it button is what allows registration to run and records the
                // start time of the face action on the frame processor, whose cast requires the
                // analyzer to be a ZFFrameProcessor.
                tooltip.findViewById(R.id.btn_ok_got_it).setOnClickListener(v -> {
                    if (tooltip.isShowing()) {
                        tooltip.dismiss();
                    }
                    zfPinpallView.setEnableEraserMode(true);
                    DataManager.getInstance().setAllowRunRegister(true);
                    ((ZFFrameProcessor) zfCameraView.getAnalyzer()).setStartFaceAction(System.currentTimeMillis());
                });
                tooltip.show();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        AnimationSet animation = new AnimationSet(false);

//Add Animation(s) to AnimationSet
        animation.addAnimation(fadeIn);
        zfPinpallLayout.setAnimation(animation);
        zfWaitingLayout.setVisibility(View.GONE);
        // Resets the error throttle so the first registration error starts a fresh one-second
        // window in updateErrorMessage.
        lastError = -1;
        titleTextView.setText(DataManager.getInstance().getTranslationText().getFaceRegistrationTitle());
        if (flow == ViewRenderFlow.RECOVERY) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText("Face Recovery");
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Not cancelable, so back presses and outside taps do not close it; leaving goes through
        // the header's discard dialog.
        setCancelable(false);
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Forces the dialog window to fill the screen on each start.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // FLAG_SECURE is set on the host activity's window when screen-record prevention is
        // enabled; onDestroy clears it under the same config check.
        if (DataManager.getInstance().getZfConfigInternalSetting().getPreventScreenRecord().getEnable()) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Results of the latest pre-registration checks; when all three are true,
     * setPreregisterErrorText hides the banners.
     */
    boolean passLightingCheck = false;
    boolean passFaceCheck = false;
    boolean passedGlassesCheck = false;

    /**
     * Registers this fragment as an observer, so frameChange and stateChange start arriving;
     * onDestroy and onRenderViewCase remove it.
     */
    public void setNotifier(ZFNotifier notifier) {
        this.notifier = notifier;
        notifier.addObserver(this);
    }

    /**
     * Clears the register error banner; setRegisterErrorText posts its own UI work. If there is no
     * activity, the resulting exception is caught and printed.
     */
    public void renderDefaultCircleProgressState() {
        try {
            getActivity().runOnUiThread(() -> {
                setRegisterErrorText("", "");
                int[][] smallCircleModels = new int[3][3];

                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        smallCircleModels[i][j] = 0;

                    }
                }

                DLog.d("SimpleZeroCameraFragment", "TNMarker renderDefaultCircleProgressState");

            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Order matters: banners are cleared and the initial check items are drawn before the notifier
     * is attached and can start sending state changes.
     */
    public void renderStartState(ZFImageCheckItem[] checkedItems, ZFNotifier notifier) {
        renderDefaultCircleProgressState();
        setPreflightCheckUiItems(checkedItems);
        setNotifier(notifier);
        DLog.d("SimpleZeroCameraFragment", "TNMarker renderDefaultCircleProgressState");
    }

    /**
     * Shows only the layout group for the given state without changing the state field, which
     * setState and setStartRegisterBtnClick own. Any state other than the three listed stops the
     * camera and shows the waiting screen.
     */
    public void renderViewFollowState(ViewRenderState vrs) {
        zfPreRegisterErrorMsgLayout.setVisibility(View.GONE);
        zfRegisterErrorMsgLayout.setVisibility(View.GONE);
        zfPreregisterErrorView.renderError("", "");
        if (vrs == ViewRenderState.STATE_PRE_REGISTRATION) {
            zfPinpallLayout.setVisibility(View.GONE);
            zfWaitingLayout.setVisibility(View.GONE);
            zfPreRegisterV2Layout.setVisibility(View.VISIBLE);
            monochromeLayout.setVisibility(View.VISIBLE);
            zfVerificationLayout.setVisibility(View.GONE);
            titleTextView.setText(DataManager.getInstance().getTranslationText().getPreFlightCheckTitle());
            if (flow == ViewRenderFlow.RECOVERY) {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText("Face Recovery");
            }
        } else if (vrs == ViewRenderState.STATE_REGISTRATION) {
            zfPreRegisterV2Layout.setVisibility(View.GONE);
            monochromeLayout.setVisibility(View.GONE);
            zfPinpallLayout.setVisibility(View.VISIBLE);
            zfWaitingLayout.setVisibility(View.GONE);
            titleTextView.setText(DataManager.getInstance().getTranslationText().getFaceRegistrationTitle());
            if (flow == ViewRenderFlow.RECOVERY) {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText("Face Recovery");
            }
            zfVerificationLayout.setVisibility(View.GONE);
        } else if (vrs == ViewRenderState.STATE_VERIFY) {
            zfPinpallLayout.setVisibility(View.GONE);
            zfWaitingLayout.setVisibility(View.GONE);
            zfPreRegisterV2Layout.setVisibility(View.GONE);
            monochromeLayout.setVisibility(View.GONE);
            zfVerificationLayout.setVisibility(View.VISIBLE);
        } else {

            zfCameraView.stopCapture();
            zfVerificationLayout.setVisibility(View.GONE);
            zfPreRegisterV2Layout.setVisibility(View.GONE);
            monochromeLayout.setVisibility(View.GONE);
            zfPinpallLayout.setVisibility(View.GONE);
            zfWaitingLayout.setVisibility(View.VISIBLE);
            titleTextView.setText(DataManager.getInstance().getZFconfig().getZeroSearchSettings().getWaitingScreenHeaderText());

        }


    }

    /**
     * Runs for each new frame but only shows it during pre-registration. The bitmap is read on the
     * calling thread, then copied as a mutable bitmap and turned to grayscale on the thread pool.
     */
    @Override
    public void frameChange() {
        DLog.d("ZFCameraScannerFragment", "registerV2 observable frameChange ");
        Bitmap receivedFrame = notifier.getFrame();
        if (state != ViewRenderState.STATE_PRE_REGISTRATION) {
            DLog.d("ZFCameraScannerFragment", "registerV2 observable frameChange ignore to set images");
            return;
        }
        try {


            ThreadPoolManager.post(() -> {

                Bitmap tempBitmap = receivedFrame.copy(receivedFrame.getConfig(), true);
                Bitmap grayBit = Utils.toGrayscale(tempBitmap);
                Activity activity = getActivity();
                // Visibility must change on the UI thread; the first frame shows the hidden GL
                // surface and sets normal rotation, with the flip flags set to true and false.
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (glSurfaceView.getVisibility() == View.GONE) {
                            glSurfaceView.setVisibility(View.VISIBLE);
                            gpuImage.setRotation(Rotation.NORMAL, true, false);
                        }
                    });
                }

                // The image is handed to GPUImage from the pool thread, separately from the
                // UI-thread visibility change above.
                gpuImage.setImage(grayBit);


            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a pipeline update. A timeout is passed straight back to the notifier as a camera
     * scanner case, and nothing else is done. Otherwise the error text is refreshed, and during
     * pre-registration the three check flags and the check list UI are refreshed.
     */
    @Override
    public void stateChange() {
        PipelineContext pipelineContext = notifier.getContext();
        DLog.d("ZFCameraScannerFragment", "stateChange with context:" + pipelineContext);
        if (pipelineContext == null) return;
        if (pipelineContext.getMarkedTimeOut()) {//handle timeout between pipeline and view
            DLog.d("ZFCameraScannerFragment", "PiplineDebug executePreflightCheckSteps timeout case stateChange");
            // The timeout mark is cleared on the shared PipelineContext instance before notifying,
            // so the same timeout is not handled twice.
            PipelineContext.INSTANCE.setMarkedTimeOut(false);
            notifier.onCameraScannerCase(pipelineContext.getEventType());
            return;
        }
        String errorMessage = pipelineContext.getErrorMessage();
        String detailMessage = pipelineContext.getDetailMessage();
        // Errors are rendered in every state, while the checked items below are only used during
        // pre-registration.
        updateErrorMessage(errorMessage, detailMessage);

        if (state != ViewRenderState.STATE_PRE_REGISTRATION) {
            DLog.d("ZFCameraScannerFragment", "registerV2 observable stateChange ignore to set checked items");
            return;
        }
        List<ZFImageCheckItem> checkedItemsNew = pipelineContext.getCheckedItems();
        ZFImageCheckItem[] checkedItems = new ZFImageCheckItem[checkedItemsNew.size()];
        for (int i = 0; i < checkedItemsNew.size(); i++) {
            checkedItems[i] = checkedItemsNew.get(i);
        }
        // Only the first item of each type counts; a missing type sets its flag to false, so the
        // banners stay until all three types report passed.
        Optional<ZFImageCheckItem> lightingOptional = Arrays.stream(checkedItems).filter(item -> item.getType() == ZFImageCheckType.LIGHTING).findFirst();
        passLightingCheck = lightingOptional.isPresent() && lightingOptional.get().getPassed();
        Optional<ZFImageCheckItem> faceOptional = Arrays.stream(checkedItems).filter(item -> item.getType() == ZFImageCheckType.FACE).findFirst();
        passFaceCheck = faceOptional.isPresent() && faceOptional.get().getPassed();
        Optional<ZFImageCheckItem> glassOption = Arrays.stream(checkedItems).filter(item -> item.getType() == ZFImageCheckType.GLASS).findFirst();
        passedGlassesCheck = glassOption.isPresent() && glassOption.get().getPassed();
        setPreflightCheckUiItems(checkedItems);
    }

    public void setPreflightCheckUiItems(ZFImageCheckItem[] checkedItems) {
        zfPreflightCheckEraserUX.buildCheckedItem(checkedItems);
    }


    /**
     * SCORE_FAILED is treated as no error. If all three checks have passed, both banners are
     * hidden whatever the message is. A non-empty message also requires a non-null
     * detailedMessage, since it is compared with equals.
     */
    public void setPreregisterErrorText(String error_message, String detailedMessage) {
        if (error_message.equals("SCORE_FAILED")) {
            error_message = null;
        }
        DLog.d("ZFUserGuideRegisterDialogFragment", "PRE_REGISTER_QUALITY_CHECK messagedebug setPreregisterErrorText error:" + error_message);
        if (passFaceCheck && passLightingCheck && passedGlassesCheck) {
            zfPreRegisterErrorMsgLayout.setVisibility(View.GONE);
            zfRegisterErrorMsgLayout.setVisibility(View.GONE);
            return;
        }
        if (error_message == null || error_message.isEmpty() || error_message.equals("passed")) {
            zfPreRegisterErrorMsgLayout.setVisibility(View.GONE);
            zfRegisterErrorMsgLayout.setVisibility(View.GONE);

        } else {
            zfPreRegisterErrorMsgLayout.setVisibility(View.VISIBLE);
            zfRegisterErrorMsgLayout.setVisibility(View.GONE);
            // When the detail equals the translated phone-vertical guide, it is shown with the
            // device check style instead of the normal error style.
            if (detailedMessage.equals(DataManager.getInstance().getTranslationText().getPhoneVerticalGuide())) {
                zfPreregisterErrorView.renderDeviceCheckError(detailedMessage);
            } else {
                zfPreregisterErrorView.renderError(error_message, detailedMessage);
            }

        }

    }

    /**
     * Same display rules as the pre-register banner but for the registration banner, run on the UI
     * thread so that pipeline threads may call it. It does not look at the check flags.
     */
    public void setRegisterErrorText(String error_message, String detailedMessage) {

        try {
            getActivity().runOnUiThread(() -> {
                DLog.d("ZFUserGuideRegisterDialogFragment", "PRE_REGISTER_QUALITY_CHECK messagedebug setRegisterErrorText error:" + error_message);
                zfPreRegisterErrorMsgLayout.setVisibility(View.GONE);
                if (error_message == null || error_message.isEmpty() || error_message.equals("passed")) {
                    zfPreRegisterErrorMsgLayout.setVisibility(View.GONE);
                    zfRegisterErrorMsgLayout.setVisibility(View.GONE);

                } else {
                    zfPreRegisterErrorMsgLayout.setVisibility(View.GONE);
                    zfRegisterErrorMsgLayout.setVisibility(View.VISIBLE);
                    if (detailedMessage.equals(DataManager.getInstance().getTranslationText().getPhoneVerticalGuide())) {
                        zfRegisterErrorView.renderDeviceCheckError(detailedMessage);
                    } else {
                        zfRegisterErrorView.renderError(error_message, detailedMessage);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Accelerometer updates are only registered when the vertical check is enabled; onPause
        // reads the same setting to unregister.
        if (DataManager.getInstance().getZfConfigInternalSetting().getVerticalCheck().getEnable()) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    /**
     * Sentinel meaning that no error window has started yet.
     */
    private static final long INNIT_TIMER_POINT = -1;
    /**
     * Time in ms when an error window started or an error was last rendered; updateErrorMessage
     * uses it to show at most one error per second.
     */
    long lastError = INNIT_TIMER_POINT;
    /**
     * Kept as a field so the discard dialog can tell whether the tutorial tooltip is still open.
     */
    private SimpleTooltip tooltip = null;
    boolean isError = true;
    boolean isStartRegister = false;
    /**
     * Counts how many times the face key could not be generated before registration started.
     */
    int livenessErrorCount = 0;

    /**
     * Throttles error display. errorMessage must be non-null, since it is compared before the try
     * block. A null, SCORE_FAILED or passed error clears both banners at once and leaves the
     * throttle alone. Any other error is shown only if at least one second has passed since the
     * window started or since the last render: first error at t=5000 starts the window and is
     * skipped, one at 5600 is skipped, and one at 6100 is rendered and moves lastError to 6100.
     */
    public void updateErrorMessage(String errorMessage, String detailMessage) {
        String error = errorMessage;
        boolean scoreFailed = errorMessage.equals("SCORE_FAILED");
        try {
            if (scoreFailed) {
                error = null;
            }
            DLog.d("ZFUserGuideRegisterDialogFragment", "================================================================================================================");
            DLog.d("ZFUserGuideRegisterDialogFragment", "PRE_REGISTER_QUALITY_CHECK_TN error renderErrorMessage:" + error + "detailMessage:" + detailMessage);

            if (error == null || error.equals("passed")) {
                setPreregisterErrorText("", "");

                isError = false;
                setRegisterErrorText("", "");

                return;
            }
            if (lastError == INNIT_TIMER_POINT) {
                lastError = System.currentTimeMillis();
            }
            DLog.d("ZFUserGuideRegisterDialogFragment", "renderErrorMessage other error cases:");


            long distance = System.currentTimeMillis() - lastError;
            DLog.d("ZFUserGuideRegisterDialogFragment", "renderErrorMessage distance:" + distance);
            DLog.d("ZFUserGuideRegisterDialogFragment", "renderErrorMessage lastError:" + lastError);
            boolean eraserEnable = DataManager.getInstance().getZFconfig().getEraserUX().getEnable();
            long thresholdTime = 1000;

            DLog.d("ZFUserGuideRegisterDialogFragment", "renderErrorMessage thresholdTime:" + thresholdTime);

            if ((lastError == 0 || distance >= thresholdTime)) {
                // Before registration starts, only the listed translated guidance texts, the face
                // key failure, or any error when eraser UX is enabled reach the banners; anything
                // else clears them.
                if (!isStartRegister) {

                    if (error.equals(DataManager.getInstance().getTranslationText().getBringFaceIntoView())
                            || error.equals("Unable to generate a Face Key") || error.equals(DataManager.getInstance().getTranslationText().getCenterFace())
                            || error.equals(DataManager.getInstance().getTranslationText().getFaceThelight())
                            || error.equals(DataManager.getInstance().getTranslationText().getRemoveGlasses())
                            || error.equals(DataManager.getInstance().getTranslationText().getRemoveSunglasses())
                            || error.equals(DataManager.getInstance().getTranslationText().getTurnFaceToCenter())
                            || eraserEnable
                    ) {
                        // A face key failure is counted but not displayed; both banners are
                        // cleared.
                        if (error.equals("Unable to generate a Face Key")) {

                            setPreregisterErrorText("", "");
                            setRegisterErrorText("", "");
                            isError = true;
                            livenessErrorCount++;
                        } else {
                            // Turn-face-to-center shows the hold-at-eye-level hint in the
                            // pre-register banner and the turn-face text in the register banner.
                            if (error.equals(DataManager.getInstance().getTranslationText().getTurnFaceToCenter())) {
                                setPreregisterErrorText(DataManager.getInstance().getTranslationText().getHoldPhoneAtEyeLevel(), "");
                                setRegisterErrorText(DataManager.getInstance().getTranslationText().getTurnFaceToCenter(), "");
                            } else {
                                setPreregisterErrorText(error, detailMessage);
                                setRegisterErrorText(error, detailMessage);
                            }

                            isError = true;
                        }

                    } else {
                        setPreregisterErrorText("", "");
                        setRegisterErrorText("", "");

                    }
                } else {
                    // When only essential registration errors are configured, just the size,
                    // distance, light and shadow messages are shown; others leave the banners
                    // unchanged.
                    if (DataManager.getInstance().getZFconfig().getErrorMessages().getOnlyEssentialRegistrationErrors()) {
                        //display essential error
                        if (error.equals(DataManager.getInstance().getTranslationText().getFaceShouldFillInside())
                                || error.equals(DataManager.getInstance().getTranslationText().getMoveCloser())
                                || error.equals(DataManager.getInstance().getTranslationText().getFaceShouldFitInside())
                                || error.equals(DataManager.getInstance().getTranslationText().getMoveAway())
                                || error.equals(DataManager.getInstance().getTranslationText().getFaceThelight())
                                || error.equals(DataManager.getInstance().getTranslationText().getRemoveTheShadows())
                        ) {
                            //just render error
                            isError = true;
                            setPreregisterErrorText(error, detailMessage);
                            setRegisterErrorText(error, detailMessage);
                        }

                    } else {
                        isError = true;
                        setPreregisterErrorText(error, detailMessage);
                        setRegisterErrorText(error, detailMessage);
                    }


                }
                // The window restarts after every error that passes the time check, including ones
                // that end up not displayed.
                lastError = System.currentTimeMillis();
            }

        } catch (Exception ex) {
            DLog.e("SimpleZeroCameraFragment", "Exception renderErrorMessage:" + ex.getMessage());
            ex.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (DataManager.getInstance().getZfConfigInternalSetting().getVerticalCheck().getEnable()) {
            sensorManager.unregisterListener(this);
        }

    }

    @Override
    public void onDestroy() {
        try {
            // Removing the observer first stops frames and state changes from reaching a destroyed
            // fragment.
            if (notifier != null) {
                notifier.removeObserver(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Clears the secure flag under the same config check used when it was set in
        // onViewCreated.
        if (DataManager.getInstance().getZfConfigInternalSetting().getPreventScreenRecord().getEnable()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onDestroy();

    }

    /**
     * Sends each accelerometer reading's uprightness result to the frame processor; the cast
     * requires the analyzer to be a ZFFrameProcessor.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (isVertical(x, y, z)) {
                ((ZFFrameProcessor) zfCameraView.getAnalyzer()).setVertical(true);

            } else {
                ((ZFFrameProcessor) zfCameraView.getAnalyzer()).setVertical(false);

            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Only STATE_REGISTRATION is acted on: the observer is removed so pre-registration frame and
     * check callbacks stop, and registration is started on the UI thread.
     */
    @Override
    public void onRenderViewCase(@NonNull ViewRenderState vrs) {

        switch (vrs) {
            case STATE_REGISTRATION:
                notifier.removeObserver(this);
                getActivity().runOnUiThread(() -> {
                    setStartRegisterBtnClick();


                });

                break;
        }
    }

    /**
     * Changes only the field that frameChange, stateChange and the discard dialog read; no layouts
     * are updated.
     */
    public void setState(ViewRenderState state) {
        this.state = state;
    }

    /**
     * Redraws the guide circle on the UI thread; note that yaw is passed as the first coordinate
     * and pitch as the second. If there is no activity, the exception is caught and printed.
     */
    public void updateSmallCircle(Float pitch, Float yaw, Boolean eraseAllow) {
        try {
            getActivity().runOnUiThread(() -> {
                DLog.d("ZFUserGuideRegisterDialogFragment", "ios_1qc_1register  after reg roc_metadata" +
                        "updateSmallCircle pitch:" + pitch + " yaw:" + yaw + " allowEraser:" + eraseAllow);
                zfPinpallView.drawSmallCircle(yaw, pitch, eraseAllow);
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
