/*
 * Runs a face auto-capture screen and hands the captured face back to the caller as an activity
 * result. onCreate reads the register flag, installs a back handler and starts capture, which
 * calls back into onCaptured. onCaptured mirrors the image, sends its JPEG bytes as
 * "face-template" and, in register mode, saves it and adds "photo-path".
 */
package com.example.vkey_voscloud_flutter

import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bribetra.dot.face.autocapture.steps.CaptureStepId
import com.bribetra.dot.face.detection.DetectedFace
import com.bribetra.dot.face.image.BitmapFactory
import com.caldefen.biometric.ekyc.VBiometricEKYCSDKFactory
import com.caldefen.biometric.ekyc.interfaces.FaceAutoCaptureListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DevelopFaceIdActivity : AppCompatActivity(), FaceAutoCaptureListener {
    /**
     * Set once in onCreate from the "isRegisterFaceId" extra; when true, onCaptured also writes
     * the image to disk.
     */
    private var registerMode = false

    companion object {
        private val logTag = DevelopFaceIdActivity::class.simpleName
    }

    // FACE ID ---------------------------------------------------------
    private fun startFaceAutoCapture(){
        val vBiometricEKYCSDK = VBiometricEKYCSDKFactory.getInstance(this)

        // The activity is passed twice: as the host Activity and as the listener that receives
        // onCaptured.
        vBiometricEKYCSDK.faceAutoCapture(
            this, // Activity
            this
        )
    }

    private fun mirrorHorizontally(srcBitmap: Bitmap): Bitmap {
        val matrix = Matrix().apply {
            // Scaling x by -1 around the centre flips the image left to right in place; with width
            // 100, a pixel at x=10 moves to x=90.
            postScale(-1f, 1f, srcBitmap.width / 2f, srcBitmap.height / 2f)
        }

        return Bitmap.createBitmap(
            srcBitmap,
            0,
            0,
            srcBitmap.width,
            srcBitmap.height,
            matrix,
            true
        )
    }

    private fun saveBitmapAsJpeg(bitmap: Bitmap): String {
        val wrapper = ContextWrapper(applicationContext)
        // Every call writes the same photo.jpeg in the app-private "face_id" directory, replacing
        // any earlier capture.
        var file = wrapper.getDir("face_id", MODE_PRIVATE)
        file = File(file, "photo.jpeg")

        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(file)
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                throw IOException("JPEG compression failed")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
            return ""
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return file.absolutePath
    }

    override fun onCaptured(detectedFace: DetectedFace) {
        lifecycleScope.launch {
            val intentResult = Intent()
            val fixedImage: Bitmap
            val stream = ByteArrayOutputStream()
            val template: ByteArray

            // Decoding, mirroring, compression and file writing run off the main thread; setResult
            // and finish run after this block returns.
            withContext(Dispatchers.IO) {
                val toGetInvertImage = BitmapFactory.create(detectedFace.image)
                fixedImage = mirrorHorizontally(toGetInvertImage)
                fixedImage.compress(Bitmap.CompressFormat.JPEG, 90, stream)

                detectedFace.image

                template = stream.toByteArray()

                if(registerMode){
                    val photoPath = saveBitmapAsJpeg(fixedImage)
                    if (photoPath.isNotEmpty()) {
                        intentResult.putExtra("photo-path", photoPath)
                    }
                }
            }

            // The template is the whole quality-90 JPEG of the mirrored image.
            intentResult.putExtra("face-template", template)

            setResult (RESULT_OK, intentResult)
            finish()
        }
    }

    override fun onStepChanged(id: CaptureStepId, face: DetectedFace) {
    }

    override fun onNoCameraPermission() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_vkey_face_id)

        registerMode = intent.getBooleanExtra("isRegisterFaceId", false)

        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Returns RESULT_CANCELED with no data, so the caller can tell a cancel from a
                // capture.
                setResult (RESULT_CANCELED)
                finish()
            }
        })

        try {
            startFaceAutoCapture()
        } catch (exception: Exception) {
            // Finishing without setResult leaves the default canceled result for the caller.
            finish()
        }
    }
}
