/*
 * Runs a front-camera CameraX session whose analysis frames go to the SDK's frame processor.
 * startCapture requests permissions, then creates a fresh single-thread executor and shares it
 * with GalriLioImpl. It takes zFFrameProcessor as the analyzer and binds preview and analysis once
 * the provider future completes on the main thread. stopCapture unbinds, shuts the executor down
 * and resets imageRankNum. A bind still pending at that point returns early because the executor
 * is already shut down.
 */
package com.galrilio

import android.Manifest
import android.content.Context
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.internal.utility.manager.IOPermissionManager
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ZBCameraProvider(val cameraPreview: androidx.camera.view.PreviewView, val context: Context) {
    
    private val TAG: String = ZBCameraProvider::class.java.simpleName

    /**
     * Assigned only in startCapture once permissions are granted. releaseCamera skips its
     * shutdown until then.
     */
    private lateinit var cameraExecutor: ExecutorService
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var imageAnalyzer: ImageAnalysis? = null
    private var camera: Camera? = null
    private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT
    /**
     * Set in startCapture from the SDK's frame processor before the provider future is awaited, so
     * bindCameraUseCases can read it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var analyzer: ImageAnalysis.Analyzer

    /**
     * Runs on the main thread from the provider future's listener and needs cameraProvider,
     * cameraExecutor and analyzer already set; the !! on cameraProvider throws if it is not.
     */
    private fun bindCameraUseCases(context: Context, lifecycleOwner: LifecycleOwner) {

        DLog.d(TAG, "RNZBCameraXTAG(SDK) bindCameraUseCases:")

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Read once at bind time, so analysis frames are tagged for the display orientation
        // current when binding runs.
        val rotation = wm.defaultDisplay.rotation
        imageAnalyzer = ImageAnalysis.Builder()
            .setImageQueueDepth(2)
            .setTargetResolution(Size(720, 1280))
            .setTargetRotation(rotation)
            .build()
        // Frames are analysed on cameraExecutor, the same executor handed to GalriLioImpl.
        imageAnalyzer?.setAnalyzer(cameraExecutor, analyzer)

        val cameraSelector: CameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        preview = Preview.Builder()
            .setTargetAspectRatio(AspectRatio.RATIO_16_9)
            .build()
        DLog.d(TAG, "RNZBCameraXTAG(SDK) bindCameraUseCases preview:"+ preview)

        // Clears every use case bound by an earlier startCapture, so the new preview and analysis
        // replace them instead of competing for the camera.
        cameraProvider!!.unbindAll()
        DLog.d(TAG, "RNZBCameraXTAG(SDK) bindCameraUseCases after unbindAll" )

        try {
            // A variable number of use-cases can be passed here -
            // camera provides access to CameraControl & CameraInfo
            camera = cameraProvider!!.bindToLifecycle(
                lifecycleOwner, cameraSelector, preview, imageAnalyzer
            )

            DLog.d(TAG, "RNZBCameraXTAG(SDK) bindCameraUseCases camera :"+ camera)

            val viewFinder: Preview.SurfaceProvider? = cameraPreview?.surfaceProvider

            DLog.d(TAG, "RNZBCameraXTAG(SDK) bindCameraUseCases viewFinder :"+ viewFinder)

            // Attach the viewfinder's surface provider to preview use case
            preview!!.setSurfaceProvider(viewFinder)

            // 获取传感器方向
            var sensorAngle = camera!!.cameraInfo.sensorRotationDegrees
            // sensorRotationDegrees is one of 0, 90, 180 or 270 and is shared through the
            // DataManager singleton.
            DataManager.getInstance().setSensorOrientation(sensorAngle)

        } catch (exc: Exception) {
            // A failed bind, for example when no front camera is available, is only logged; camera
            // stays unset and the preview is never attached.
            DLog.e(TAG, "RNZBCameraXTAG(SDK) Use case binding failed", exc)
        }
    }

    /**
     * CAMERA is always requested, and READ and WRITE_EXTERNAL_STORAGE are added only when
     * config.isStoreIOLogs is true, giving either one or three permissions.
     */
    private fun getPermissionDec(): Array<String> {
        val list: MutableList<String> = arrayListOf()
        list.add(Manifest.permission.CAMERA)
        if (DataManager.getInstance().config.isStoreIOLogs) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        return list.toTypedArray()
    }

    /**
     * Whenever PreviewView gains a child, the parent is re-measured at exactly its current
     * measured size and laid out at the origin, so the new child is positioned without waiting for
     * the next layout pass.
     */
    fun installHierarchyFitter() {
        cameraPreview.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewRemoved(parent: View?, child: View?) = Unit

            override fun onChildViewAdded(parent: View?, child: View?) {
                TAG + "RNZBCameraXTAG installHierarchyFitter onChildViewAdded:" + parent
                // Force the added view to lay out at its measured size
                parent?.measure(
                    View.MeasureSpec.makeMeasureSpec(parent.measuredWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(parent.measuredHeight, View.MeasureSpec.EXACTLY)
                )
                parent?.layout(0, 0, parent.measuredWidth, parent.measuredHeight)
            }
        })
    }

    /**
     * 开启摄像头预览
     */
    fun startCapture(lifecycleOwner: LifecycleOwner) {
        // The lambda's second argument is non-null when a permission was refused; in that case
        // only a toast is shown, and no executor or camera is set up.
        IOPermissionManager.requestPermission(context, getPermissionDec()) { result, deneidPermissions ->
            if (deneidPermissions != null) {
                Toast.makeText(context, "RNZBCameraXTAG(SDK) Please provide camera permission", Toast.LENGTH_SHORT)
                    .show()
            } else {

                // Create a new Executor
                if (this@ZBCameraProvider::cameraExecutor.isInitialized) cameraExecutor.shutdown()
                // Shutting down the previous executor first keeps a repeated startCapture from
                // leaving an old analysis thread running; each session gets its own single thread.
                cameraExecutor = Executors.newSingleThreadExecutor()

                // The cast throws ClassCastException if the factory returns another GalriLio
                // implementation.
                val zb = GalriLioFactory.provideSDK(context, GalriLioModule.provideZeroCore())
                val imageAnalysis = (zb as GalriLioImpl).zFFrameProcessor
                
                // 找我们的读取数据的线程 设置给 GalriLioImpl
                val zbImpl = GalriLioFactory.provideSDK(context, GalriLioModule.provideZeroCore()) as GalriLioImpl
                // GalriLioImpl is handed this same executor, the one that runs the analyzer in
                // bindCameraUseCases.
                zbImpl.cameraExecutor = cameraExecutor
                
                // A null frame processor is treated as an uninitialised SDK: the user sees a
                // toast, and nothing is bound.
                if ( imageAnalysis != null ) {

                    this@ZBCameraProvider.analyzer = imageAnalysis

                    DLog.d(TAG, "RNZBCameraXTAG(SDK) inside SDK startCapture cameraXview:" + cameraPreview )

                    val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
                    // The listener runs on the main executor, so binding happens on the UI thread
                    // after the provider future completes, possibly after stopCapture has been
                    // called.
                    cameraProviderFuture.addListener({
                        try {
                            cameraProvider = cameraProviderFuture.get()
                            // Nothing is bound once the camera has been released.
                            if (cameraExecutor.isShutdown) return@addListener
                            bindCameraUseCases(context, lifecycleOwner)
                        } catch (e: ExecutionException) {
                            // Failures to obtain the provider are printed and swallowed; the
                            // caller is not notified, and no camera is bound.
                            e.printStackTrace()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }, ContextCompat.getMainExecutor(context))
                } else {
                    Toast.makeText(context, "RNZBCameraXTAG(SDK) Please init SDK first", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun stopCapture() {
        releaseCamera()
    }

    /**
     * Skips steps whose provider or executor is not set yet. Unbinding first stops new frames before the
     * analysis executor is shut down. imageRankNum is reset to 0 for the next session.
     */
    private fun releaseCamera(){
        DLog.d(TAG,"RNZBCameraXTAG(SDK) releaseCamera")
        cameraProvider?.unbindAll()
        if (this::cameraExecutor.isInitialized) cameraExecutor.shutdown()
        DataManager.getInstance().imageRankNum = 0
        DLog.d(TAG, "RNZBCameraXTAG(SDK) releaseCamera and reset loop:" + DataManager.getInstance().imageRankNum)
    }
}
