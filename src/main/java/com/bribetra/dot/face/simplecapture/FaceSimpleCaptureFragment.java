/*
 * Abstract camera fragment that runs face detection on analysis frames and hands each captured
 * face to the subclass through onCaptured(DetectedFace). onCreate enables detection and reads the
 * configuration from the arguments, failing fast if it is absent. The analyzer is built lazily,
 * the first time the camera base asks for the analyzer or its executor. Its camera-state stream
 * triggers captures and any deferred capture request, and its detected-faces stream drives the
 * overlay. Destroying the view discards the analyzer, so the next view gets a new one.
 */
package com.bribetra.dot.face.simplecapture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageAnalysis;

import com.bribetra.android.commons.camera.CameraConfiguration;
import com.bribetra.android.commons.camera.CameraFacing;
import com.bribetra.android.commons.camera.CameraFragment;
import com.bribetra.android.commons.camera.CameraState;
import com.bribetra.android.commons.camera.model.CameraModel;
import com.bribetra.dot.face.R;
import com.bribetra.dot.face.detection.DetectedFace;
import com.bribetra.dot.face.dto.FaceDto;
import com.bribetra.dot.face.facecapture.face.AnalyzedFace;
import com.bribetra.dot.face.modules.DotFaceModuleCategory;
import com.bribetra.dot.face.modules.FaceModules;
import com.bribetra.dot.face.view.FacesOverlayView;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class FaceSimpleCaptureFragment extends CameraFragment {
  private FaceSimpleCaptureConfiguration configuration;
  private FaceAutoCaptureSimpleAnalyzer faceAutoCaptureSimpleAnalyzer;
  private FacesOverlayView previewOverlayView;
  private boolean captureRequested;

  /**
   * Returns null before the view exists, so analyzer setup relies on being called only after view
   * creation.
   */
  private ViewGroup getRootViewGroup() {
    return (ViewGroup) getView();
  }

  /**
   * Null hides the overlay. A non-null list must hold at least one face, because the first face's
   * frame supplies the preview geometry for all of them.
   */
  private void handleDetectedFaces(final List<AnalyzedFace> faces) {
    if (faces != null) {
      final CameraState cameraState = transformPreviewConfig(faces.get(0).getFrame());

      previewOverlayView.setCamera(cameraState);
      // Tells the overlay which camera is in use when it draws the faces.
      final boolean frontFacing = configuration.getCameraConfiguration().getFacing() == CameraFacing.FRONT;
      previewOverlayView.showFaces(faces, frontFacing);
    } else {
      previewOverlayView.hide();
    }
  }

  private void onCaptured(final FaceSimpleCaptureState state) {
    // The cast picks the abstract DetectedFace overload rather than recursing into this method.
    onCaptured((DetectedFace) state.getDetectedFace());
  }

  /**
   * Without arguments or the "configuration" key, the field stays null and validateConfiguration
   * then throws.
   */
  private void setConfiguration() {
    if (this.getArguments() != null) {
      if (this.getArguments().containsKey("configuration")) {
        this.configuration = (FaceSimpleCaptureConfiguration) this.getArguments().getSerializable("configuration");
      }
    }
  }

  private void setupFaceAutoCaptureSimpleAnalyzer() {
    // Sized from the fixed maximum analysis resolution in the configuration.
    final CameraModel cameraModel = CameraModel.of(configuration.getCameraConfiguration().getMaxResolution());

    this.faceAutoCaptureSimpleAnalyzer = new FaceAutoCaptureSimpleAnalyzerBuilder.Builder()
        .minFaceSizeRatio(configuration.getMinFaceSizeRatio())
        .maxFaceSizeRatio(configuration.getMaxFaceSizeRatio())
        .cameraModel(cameraModel)
        .rootView(this.getRootViewGroup())
        .build();

    // Observing with the view lifecycle owner stops delivery once the view is destroyed, and it
    // requires a view to exist at setup time.
    this.faceAutoCaptureSimpleAnalyzer.getCameraStates()
        .observe(this.getViewLifecycleOwner(), state ->
        {
          // State types other than CAPTURE and READY are ignored.
          switch (state.getType()) {
            case CAPTURE:
              onCaptured(state);
              break;
            case READY:
              // A capture requested before the analyzer was ready is performed now
              if (this.captureRequested) {
                this.faceAutoCaptureSimpleAnalyzer.requestCapture();
                // Clearing the flag makes a deferred request fire only once.
                this.captureRequested = false;
              }
              break;
          }
        });

    // Each emission either shows the faces on the overlay or hides it when null arrives.
    this.faceAutoCaptureSimpleAnalyzer.getDetectedFaces()
        .observe(this.getViewLifecycleOwner(), this::handleDetectedFaces);
  }

  /**
   * Converts the frame's preview size into the CameraState the overlay needs.
   */
  private CameraState transformPreviewConfig(final FaceDto face) {
    return face.getPreviewConverter().convert(face.getPreviewSize());
  }

  private void validateConfiguration() {
    if (this.configuration == null) {
      throw new IllegalArgumentException("'configuration' cannot be null. You need set fragment arguments with FaceSimpleCaptureConfiguration instance under FaceSimpleCaptureFragment.CONFIGURATION key.");
    }
  }

  @NonNull
  @Override
  protected CameraConfiguration getCameraConfiguration() {
    // Non-null here because onCreate would have thrown otherwise.
    return this.configuration.getCameraConfiguration();
  }

  @NonNull
  @Override
  protected ImageAnalysis.Analyzer getImageAnalyzer() {
    // Both this method and the executor getter build the same analyzer, so whichever the camera
    // base calls first creates it.
    if (this.faceAutoCaptureSimpleAnalyzer == null) {
      this.setupFaceAutoCaptureSimpleAnalyzer();
    }

    return this.faceAutoCaptureSimpleAnalyzer;
  }

  @NonNull
  @Override
  protected Executor getImageAnalyzerExecutor() {
    if (this.faceAutoCaptureSimpleAnalyzer == null) {
      this.setupFaceAutoCaptureSimpleAnalyzer();
    }

    return this.faceAutoCaptureSimpleAnalyzer.getExecutor();
  }

  /**
   * Subclass hook, called from the camera-state observer for each CAPTURE state.
   */
  protected abstract void onCaptured(final DetectedFace face);

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Detection is enabled before the configuration is read and any analyzer is built.
    FaceModules.enable(DotFaceModuleCategory.DETECTION);
    this.setConfiguration();
    // Must follow setConfiguration, since it only checks the field that method fills.
    this.validateConfiguration();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // The layout must contain preview_overlay, which onViewCreated looks up.
    return inflater.inflate(R.layout.fragment_face_simple_capture, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // The analyzer is tied to this view and its lifecycle, so it is set up again for a new view.
    this.faceAutoCaptureSimpleAnalyzer = null;
  }

  @Override
  public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Must be set before detected-face updates arrive, because handleDetectedFaces uses it without
    // a null check.
    this.previewOverlayView = view.findViewById(R.id.preview_overlay);
  }

  /**
   * If the analyzer does not exist yet, the request is remembered and carried out when the
   * analyzer reports READY.
   */
  protected void requestCapture() {
    if (this.faceAutoCaptureSimpleAnalyzer != null) {
      this.faceAutoCaptureSimpleAnalyzer.requestCapture();
    } else {
      this.captureRequested = true;
    }
  }
}
