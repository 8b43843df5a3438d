/*
 * Runs a front-facing CameraX session that sends frames to a caller-supplied analyzer on one
 * background thread and shows a preview in a PreviewView that this class creates. The constructor
 * builds the executor and the view, then asks for the process camera provider asynchronously. When
 * the provider resolves on the main thread, bindCameraUseCases binds preview and analysis to the
 * lifecycle owner, records the sensor rotation and starts watching camera state. onDestroy, called
 * directly or through the controller from provideCameraController, shuts down the executor and
 * unbinds everything. The shut-down executor also tells a late provider callback not to bind.
 */
package com.galrilio.internal.utility.view;

import android.content.Context;
import android.util.Size;
import android.view.WindowManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.internal.utility.manager.DataManager;
import com.galrilio.scanner.camera.ICameraService;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class CameraXFrame {

    private String TAG = "CameraXBasic";
    private int displayId = -1;
    /**
     * Only this lens is ever required by the selector, so a device without a front camera fails at
     * bind time and the failure is only logged.
     */
    private int lensFacing = CameraSelector.LENS_FACING_FRONT;
    private Preview preview = null;
    private ImageAnalysis imageAnalyzer = null;
    private ImageAnalysis.Analyzer analyzer = null;
    private Camera camera = null;
    private ProcessCameraProvider cameraProvider = null;
    private PreviewView cameraPreview = null;
    /**
     * Holds the epoch milliseconds of the latest OPEN state; it stays 0 until the camera first
     * opens.
     */
    Long startTime = 0L;
    /**
     * Single thread, so analyzer calls run one at a time in frame order; its shut-down state
     * doubles as the torn-down flag read in setUpCamera.
     */
    private ExecutorService cameraExecutor = null;
    private ICameraService cameraService;

    public CameraXFrame(Context context, LifecycleOwner lifecycleOwner, ImageAnalysis.Analyzer analyzer) {

        // The controller has one method, and it simply tears the camera down through onDestroy.
        cameraService = () -> {
            DLog.d(TAG, "CameraXFrame cameraService call destroyCamera");
            onDestroy();
        };

        DLog.d(TAG, "CameraXFrame constructor context:" + context + " lifecycleOwner:" + lifecycleOwner + " analyzer:" + analyzer);

        cameraExecutor = Executors.newSingleThreadExecutor();

        this.analyzer = analyzer;

        cameraPreview = new PreviewView(context);
        displayId = 1;

        // Binding happens later, on the main thread, once the provider future completes; the
        // constructor returns before the camera is bound.
        setUpCamera(context, lifecycleOwner);
    }

    /**
     * Needs cameraProvider to be set, so it is only called from the provider listener in
     * setUpCamera.
     */
    private void bindCameraUseCases(Context context, LifecycleOwner lifecycleOwner) {

        int screenAspectRatio = 1;
        DLog.d(TAG, "CameraXFrame  screenAspectRatio:" + screenAspectRatio);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The current display rotation becomes the analysis target rotation, so image rotation
        // info is relative to how the screen is turned when binding happens.
        int rotation = wm.getDefaultDisplay().getRotation();
        DLog.d(TAG, "CameraXFrame  rotation:" + rotation);

        // CameraSelector
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build();

        // Preview
        preview = new Preview.Builder()
                .setTargetResolution(new Size(720,1280))
                .build();

        // ImageAnalysis
        imageAnalyzer = new ImageAnalysis.Builder()
                .setImageQueueDepth(2)
                .setTargetResolution(new Size(720,1280))
                // Set initial target rotation
                .setTargetRotation(rotation)
                .build();

        // The analyzer can then be assigned to the instance
        imageAnalyzer.setAnalyzer(cameraExecutor, analyzer);

        // Must unbind the use-cases before rebinding them.
        cameraProvider.unbindAll();

        // Any bind failure, such as no matching lens, is logged and leaves camera unset and no
        // state observer registered.
        try {
            // A variable number of use-cases can be passed here -
            // camera provides access to CameraControl & CameraInfo
            camera = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageAnalyzer);

            // Attach the viewfinder's surface provider to preview use case
            preview.setSurfaceProvider(cameraPreview.getSurfaceProvider());

            // Sensor mounting angle in degrees, for example 270 on many front cameras; it is
            // stored in DataManager for code that rotates frames.
            int sensorRotation = camera.getCameraInfo().getSensorRotationDegrees();
            DLog.d(TAG, "CameraXFrame  getSensorRotationDegrees:" + sensorRotation);

            DataManager.getInstance().setSensorOrientation(sensorRotation);

            // Observing starts only after a successful bind, since it needs the bound camera's
            // info.
            observeCameraState(camera.getCameraInfo(), lifecycleOwner);
        } catch (Exception exc) {
            DLog.e(TAG, "Use case binding failed", exc);
        }
    }

    /**
     * Can run before the provider future completes; the null check below covers that case, and the
     * shut-down executor stops the pending listener from binding afterwards.
     */
    public void onDestroy() {
        DLog.d(TAG, "CameraXFrame onDestroy");
        DLog.d(TAG, "CameraXFrame onDestroy after releasePointerCapture");
        // Resets a shared DataManager counter so the next camera session starts from zero.
        DataManager.getInstance().imageRankNum = 0;
        // Shut down our background executor
        cameraExecutor.shutdown();

        DLog.d(TAG, "CameraXFrame onDestroy done cameraExecutor.shutdown()");
        // Stays null if teardown happens before the provider resolves.
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        DLog.d(TAG, "CameraXFrame onDestroy done  cameraProvider.unbindAll();");
    }

    public ICameraService provideCameraController() {
        return cameraService;
    }

    public PreviewView provideCameraPreview() {
        return cameraPreview;
    }

    /**
     * Public, so calling it again schedules another bind, and bindCameraUseCases unbinds the
     * previous use cases first.
     */
    public void setUpCamera(Context context, LifecycleOwner lifecycleOwner) {
        // CameraProvider
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(context);

        // The listener runs on the main executor because binding to a lifecycle must happen on the
        // main thread.
        cameraProviderFuture.addListener(() -> {
                    try {
                        cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                        // Nothing is bound once the frame has been torn down.
                        if (cameraExecutor.isShutdown()) {
                            return;
                        }
                        // Bind use cases to camera
                        bindCameraUseCases(context, lifecycleOwner);
                    } catch (ExecutionException | InterruptedException e) {
                        // A failed or interrupted provider lookup is printed and nothing is bound,
                        // so no frames reach the analyzer.
                        e.printStackTrace();
                    }
                }
                , ContextCompat.getMainExecutor(context));
    }

    /**
     * The observer is tied to the lifecycle owner, so callbacks stop once that owner is destroyed.
     */
    private void observeCameraState(CameraInfo cameraInfo, LifecycleOwner lifecycleOwner) {
        if (cameraInfo == null) return;
        cameraInfo.getCameraState().observe(lifecycleOwner, cameraState -> {
            switch (cameraState.getType()) {
                case PENDING_OPEN:
                    DLog.d(TAG, "TNMarker observeCameraState PENDING_OPEN");
                    break;
                case OPENING:
                    DLog.d(TAG, "TNMarker observeCameraState OPENING");
                    break;
                case OPEN:
                    // Timestamp taken on every transition to OPEN, so a reopen overwrites the
                    // earlier start time.
                    startTime = new Date().getTime();
                    DataManager.getInstance().setCameraStartTime(startTime);
                    DLog.d(TAG, "TNMarker observeCameraState OPEN");
                    break;
                case CLOSING:
                    DLog.d(TAG, "TNMarker observeCameraState CLOSING");
                    break;
                case CLOSED:
                    DLog.d(TAG, "TNMarker observeCameraState CLOSED");
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + cameraState.getType());
            }
            // Each state update may also carry an error; it is logged after the state itself.
            CameraState.StateError stateError = cameraState.getError();
            if (stateError == null) {
                return;
            }
            // Codes are matched by their numeric values; any other code logs nothing.
            switch (stateError.getCode()) {
                case 1:
                    DLog.d(TAG, "TNMarker observeCameraState StateError ERROR_CAMERA_IN_USE");
                    break;
                case 2:
                    DLog.d(TAG, "TNMarker observeCameraState StateError ERROR_MAX_CAMERAS_IN_USE");
                    break;
                case 3:
                    DLog.d(TAG, "TNMarker observeCameraState StateError ERROR_OTHER_RECOVERABLE_ERROR");
                    break;
                case 4:
                    DLog.d(TAG, "TNMarker observeCameraState StateError ERROR_STREAM_CONFIG");
                    break;
                case 5:
                    DLog.d(TAG, "TNMarker observeCameraState StateError ERROR_CAMERA_DISABLED");
                    break;
                case 6:
                    DLog.d(TAG, "TNMarker observeCameraState StateError ERROR_CAMERA_FATAL_ERROR");
                    break;
                case 7:
                    DLog.d(TAG, "TNMarker observeCameraState StateError ERROR_DO_NOT_DISTURB_MODE_ENABLED");
                    break;
            }
        });
    }
}
