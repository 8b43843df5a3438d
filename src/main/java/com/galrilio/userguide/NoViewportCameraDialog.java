/*
 * Runs the face camera in a dialog with no visible viewport. It builds a ZeroFaceCameraView in
 * code, adds it to a container, and starts capture. For ID card verification or login it tells the
 * listener to start straight away. onStart shrinks the window to one pixel square, so capture runs
 * while the dialog is hidden from view.
 */
package com.galrilio.userguide;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.galrilio.R;
import com.galrilio.ZeroFaceCameraView;
import com.galrilio.external.EventType;
import com.galrilio.external.PreviewType;
import com.galrilio.external.interfaces.IPipelineEventListener;
import com.galrilio.internal.utility.manager.DLog;

public class NoViewportCameraDialog extends DialogFragment {

    private static final String TAG = "NoViewportCameraDialog";

    private IPipelineEventListener listeners;
    private PreviewType previewType;



    public NoViewportCameraDialog() {
        // Required empty public constructor
    }

    public static NoViewportCameraDialog getInstance(PreviewType previewType,
                                                         IPipelineEventListener listeners) {
        DLog.d(TAG, "getInstance");
        // Fields are set directly rather than through arguments, so a dialog recreated by the
        // system has both fields null; onCreateView checks for that before sending any event.
        NoViewportCameraDialog simpleZeroCameraFragment = new NoViewportCameraDialog();
        simpleZeroCameraFragment.listeners = listeners;
        simpleZeroCameraFragment.previewType = previewType;
        DLog.d(TAG, "getInstance simpleZeroCameraFragment:"+simpleZeroCameraFragment);
        return simpleZeroCameraFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen theme is applied here, but onStart later overrides the window size.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_no_viewport, container, false);
        // Built in code with the inflated view's context rather than taken from the layout.
        ZeroFaceCameraView previewFrame = new ZeroFaceCameraView(rootView.getContext());

        FrameLayout containerView = rootView.findViewById(R.id.container_frame_layout);

        DLog.d(TAG, "IOBiometric  onCreateView add to containerView:");

        containerView.addView(previewFrame);

        // The host activity must implement LifecycleOwner, or this cast throws ClassCastException.
        previewFrame.startCapture((LifecycleOwner) this.getActivity());

        // Only ID_CARD_IMAGE_VERIFY and LOGIN fire an event; other types start the camera
        // silently. A null previewType or listener (system-recreated dialog) fires no event.
        if (previewType != null && listeners != null) switch (previewType) {
            case ID_CARD_IMAGE_VERIFY:
                listeners.eventTriggered(EventType.START_ID_CARD_IMAGE_VERIFY);
                break;
            case LOGIN:
                listeners.eventTriggered(EventType.START_VERIFY);
                break;
            default:
                break;
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DLog.d(TAG, "TNMarker onDestroy");
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DLog.d(TAG, "TNMarker onDismiss");
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A 1 by 1 pixel window keeps the dialog and its camera running while leaving almost
            // nothing on screen.
            dialog.getWindow().setLayout(1,
                    1);
        }
    }

}
