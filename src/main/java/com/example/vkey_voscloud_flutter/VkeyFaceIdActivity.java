/*
 * Runs face auto-capture as soon as it is created, acting as the capture listener itself, and
 * returns what it captures to whoever started it. On capture, the image is mirrored horizontally,
 * compressed to JPEG at quality 90 and returned under "face-template". In register mode the
 * mirrored image is also saved to an app-private file and its path is returned under "photo-path".
 * If capture cannot be started, the activity finishes without setting a result.
 */
package com.example.vkey_voscloud_flutter;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.bribetra.dot.face.autocapture.steps.CaptureStepId;
import com.bribetra.dot.face.detection.DetectedFace;
import com.bribetra.dot.face.image.BitmapFactory;
import com.caldefen.biometric.ekyc.VBiometricEKYCSDKFactory;
import com.caldefen.biometric.ekyc.interfaces.FaceAutoCaptureListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VkeyFaceIdActivity extends AppCompatActivity implements FaceAutoCaptureListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vkey_face_id);

    // If starting capture throws, the activity finishes at once. No result was set, so the caller
    // receives the default RESULT_CANCELED.
    try {
      startFaceAutoCapture();
    } catch (Exception e) {
      finish();
    }
  }

  /**
   * Flips about the image centre by scaling with -1. For example, with width 100 the pivot is 50
   * and x = 10 maps to -(10 - 50) + 50 = 90. Filtering is enabled for the transformed copy.
   */
  public static Bitmap mirrorBitmap(Bitmap source, boolean horizontal, boolean vertical) {
    Matrix matrix = new Matrix();
    float scaleX = horizontal ? -1 : 1;
    float scaleY = vertical ? -1 : 1;

    float px = source.getWidth() / 2.0f;
    float py = source.getHeight() / 2.0f;

    matrix.postScale(scaleX, scaleY, px, py);

    return  Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
  }

  /**
   * Always writes to photo.jpeg in the app's private "face_id" directory, so each save replaces
   * the previous one. Exceptions are printed and the path is still returned.
   */
  private String saveBitmapToFile(Bitmap bitmap) {
    ContextWrapper cw = new ContextWrapper(getApplicationContext());
    File directory = cw.getDir("face_id", Context.MODE_PRIVATE);

    File file = new File(directory, "photo.jpeg");

    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The stream is closed in finally so that it is released whether or not compression threw.
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return file.getAbsolutePath();
  }

  private void startFaceAutoCapture() {
    VBiometricEKYCSDKFactory.getInstance(this).faceAutoCapture(this, this);
  }

  @Override
  public void onCaptured(DetectedFace detectedFace) {
    // Defaults to false when the caller did not pass the extra.
    boolean isRegisterFaceId = getIntent().getBooleanExtra("isRegisterFaceId", false);

    Intent returnedIntent = new Intent();
    Log.d("Dev>>>>", "onCaptured: isRegisterFaceId = " + isRegisterFaceId);
    // The mirroring is done once here, so the returned bytes and the saved file both hold the
    // mirrored image.
    Bitmap bitmap = mirrorBitmap(BitmapFactory.create(detectedFace.getImage()), true, false);

    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
    byte[] faceDataToSend = outStream.toByteArray();

    if (isRegisterFaceId) {
      String path = saveBitmapToFile(bitmap);
      returnedIntent.putExtra("photo-path", path);
      Log.d("Dev>>>>", "onCaptured: path = " + path);
    }

    returnedIntent.putExtra("face-template", faceDataToSend);

    // The result is set before finish() so that the caller receives RESULT_OK together with the
    // template.
    setResult(RESULT_OK, returnedIntent);
    finish();
  }

  @Override
  public void onNoCameraPermission() {

  }

  @Override
  public void onStepChanged(CaptureStepId captureStepId, DetectedFace detectedFace) {

  }
}
