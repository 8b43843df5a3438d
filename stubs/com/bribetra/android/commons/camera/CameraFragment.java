// Stand-in for the camera base fragment of the DOT vendor's library (com.bribetra.android.commons, not shipped here).
// It binds CameraX preview and analysis to the view's lifecycle where the device has a camera. Where it has none
// (Robolectric), it shows and feeds the analyzer frames read from the image file named by the system property
// "camera.image", ten a second.
package com.bribetra.android.commons.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public abstract class CameraFragment extends Fragment {
    public static final String FRAME_FILE_PROPERTY = "camera.image";

    protected PreviewView previewView;
    protected ProcessCameraProvider processCameraProvider;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable frameJob;
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    startCamera();
                } else {
                    onNoCameraPermission();
                }
            });

    protected abstract CameraConfiguration getCameraConfiguration();

    protected abstract ImageAnalysis.Analyzer getImageAnalyzer();

    protected abstract Executor getImageAnalyzerExecutor();

    protected void onCameraBoundToLifecycle() {
    }

    protected void onNoCameraPermission() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewView = new PreviewView(requireContext());
        ((ViewGroup) view).addView(previewView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            startFileFrames();
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(frameJob);
        super.onDestroyView();
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(requireContext());
        future.addListener(() -> {
            try {
                processCameraProvider = future.get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            CameraConfiguration.Resolution resolution = getCameraConfiguration().getImageAnalysisMaxResolution();
            ImageAnalysis analysis = new ImageAnalysis.Builder()
                    .setTargetResolution(new Size(resolution.height, resolution.width))
                    .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                    .build();
            analysis.setAnalyzer(getImageAnalyzerExecutor(), getImageAnalyzer());
            CameraSelector selector = getCameraConfiguration().getCameraFacing() == CameraFacing.FRONT
                    ? CameraSelector.DEFAULT_FRONT_CAMERA : CameraSelector.DEFAULT_BACK_CAMERA;
            processCameraProvider.unbindAll();
            processCameraProvider.bindToLifecycle(getViewLifecycleOwner(), selector, preview, analysis);
            onCameraBoundToLifecycle();
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    private void startFileFrames() {
        String path = System.getProperty(FRAME_FILE_PROPERTY);
        byte[] file;
        try {
            file = path == null ? new byte[0] : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
        } catch (java.io.IOException e) {
            file = new byte[0];
        }
        Bitmap decoded = android.graphics.BitmapFactory.decodeByteArray(file, 0, file.length);
        if (decoded == null) {
            return;
        }
        Bitmap frame = decoded.copy(Bitmap.Config.ARGB_8888, false);
        android.widget.ImageView still = new android.widget.ImageView(requireContext());
        still.setImageBitmap(frame);
        ((ViewGroup) getView()).addView(still, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageAnalysis.Analyzer analyzer = getImageAnalyzer();
        Executor executor = getImageAnalyzerExecutor();
        frameJob = () -> {
            executor.execute(() -> analyzer.analyze(new FrameProxy(frame)));
            handler.postDelayed(frameJob, 100);
        };
        handler.post(frameJob);
    }

    /** One still frame as CameraX hands frames to an analyzer. */
    private static final class FrameProxy implements ImageProxy {
        private final Bitmap frame;
        private Rect cropRect;

        FrameProxy(Bitmap frame) {
            this.frame = frame;
            this.cropRect = new Rect(0, 0, frame.getWidth(), frame.getHeight());
        }

        @Override
        public void close() {
        }

        @Override
        public Rect getCropRect() {
            return cropRect;
        }

        @Override
        public void setCropRect(Rect rect) {
            cropRect = rect;
        }

        @Override
        public int getFormat() {
            return android.graphics.PixelFormat.RGBA_8888;
        }

        @Override
        public int getHeight() {
            return frame.getHeight();
        }

        @Override
        public int getWidth() {
            return frame.getWidth();
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return new PlaneProxy[0];
        }

        @Override
        public ImageInfo getImageInfo() {
            return ImmutableImageInfo.create(TagBundle.emptyBundle(), 0, 0, new Matrix(), 0);
        }

        @Override
        public Image getImage() {
            return null;
        }

        @Override
        public Bitmap toBitmap() {
            return frame;
        }
    }
}
