/*
 * A FrameLayout that hosts a CameraX PreviewView and feeds front-camera frames to the SDK's frame
 * processor. startCapture, or startCaptureRN after it attaches the preview, asks for permissions
 * and then creates a fresh single-thread executor. It hands that executor to the SDK, adopts the
 * SDK's frame processor as analyzer and waits on the main thread for the camera provider.
 * bindCameraUseCases builds preview and analysis use cases at the display's rotation, and
 * bindCamera binds them to the given lifecycle and records the sensor rotation in DataManager.
 * stopCapture and detachment from the window both end in releaseCamera, which unbinds, stops the
 * executor and resets the shared DataManager counters.
 */
package com.galrilio

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.galrilio.internal.utility.Constant
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.internal.utility.manager.IOPermissionManager
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ZeroFaceCameraView : FrameLayout {
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var preview: Preview? = null
    private var imageAnalyzer: ImageAnalysis? = null
    private lateinit var cameraPreview: PreviewView
    private var frontCam = CameraSelector.LENS_FACING_FRONT
    /**
     * lensFacing is never reassigned in this class, so every bind requests the front camera.
     */
    private var lensFacing = frontCam
    /**
     * A new executor is made on each start, and its shutdown state tells the provider listener
     * that the camera was released in the meantime.
     */
    private lateinit var cameraExecutor: ExecutorService
    private val TAG = ZeroFaceCameraView::class.java.simpleName
    /**
     * Set from the SDK's frame processor in startCapture; releaseCamera casts it back to
     * ZFFrameProcessor to reset its action.
     */
    lateinit var analyzer: ImageAnalysis.Analyzer

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        init()
    }

    fun getCameraPreview(): PreviewView {
        return cameraPreview
    }

    fun startCapture(lifecycleOwner: LifecycleOwner) {
        val permDec: Array<String> = getPermissionDec()
        // A non-null errorMsg means permission was not granted, so only a toast is shown and
        // nothing is started.
        IOPermissionManager.requestPermission(context, permDec) { it, errorMsg ->
            if (errorMsg != null) {
                Toast.makeText(context, "RNZBCameraXTAG(SDK) Please provide camera permission", Toast.LENGTH_SHORT).show()
                return@requestPermission
            }
            // An executor left from an earlier start is shut down before being replaced, so it
            // stops taking new analysis work.
            if (::cameraExecutor.isInitialized) cameraExecutor.shutdown()
            cameraExecutor = Executors.newSingleThreadExecutor()
            // A null processor leads to the "init SDK first" toast below, and no camera is bound.
            var zfFrameProcessor =
                (GalriLioFactory.provideSDK(context, GalriLioModule.provideZeroCore()) as GalriLioImpl).getZFFrameProcessor()
            (GalriLioFactory.provideSDK(context, GalriLioModule.provideZeroCore()) as GalriLioImpl).setCameraExecutor(cameraExecutor)
            if (zfFrameProcessor != null) {
                analyzer = zfFrameProcessor
                DLog.d(TAG,"RNZBCameraXTAG(SDK) inside SDK startCapture cameraXview:$cameraPreview")
                val cameraProviderFuture = ProcessCameraProvider.getInstance(
                    context,
                )
                // The listener runs on the main executor because CameraX binding to a lifecycle is
                // done on the main thread.
                cameraProviderFuture.addListener(
                    {
                        try {
                            cameraProvider = cameraProviderFuture.get()
                            // Nothing is bound once the camera has been released.
                            if (cameraExecutor.isShutdown) return@addListener
                            bindCameraUseCases(context, lifecycleOwner)
                        } catch (e: ExecutionException) {
                            e.printStackTrace()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    },
                    ContextCompat.getMainExecutor(context),
                )
            } else {
                Toast.makeText(context, "RNZBCameraXTAG(SDK) Please init SDK first", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun bindCameraUseCases(context: Context, lifecycleOwner: LifecycleOwner) {
        DLog.d(TAG,"RNZBCameraXTAG(SDK) bindCameraUseCases:")
        val parentView = cameraPreview.parent
        DLog.d(TAG,"RNZBCameraXTAG(SDK) bindCameraUseCases parentView:$parentView")
        // The preview may already be attached by onLayout or startCaptureRN, so it is added only
        // when it has no parent.
        if (parentView == null) {
            addView(cameraPreview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            DLog.d(TAG,"RNZBCameraXTAG(SDK) bindCameraUseCases after added to parent view cameraXview:$cameraPreview")
        }
        // The same display rotation is given to both use cases so that analysis frames and the
        // preview share one orientation.
        val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        imageAnalyzer =
            ImageAnalysis.Builder()
                .setImageQueueDepth(2)
                .setTargetResolution(Size(Constant.DEFAULT_CAMERA_SIZE_HIGH.width, Constant.DEFAULT_CAMERA_SIZE_HIGH.height))
                .setTargetRotation(rotation)
                .build()
        // Frames are analysed on cameraExecutor, off the main thread.
        imageAnalyzer?.setAnalyzer(cameraExecutor, analyzer)
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        preview =
            Preview.Builder()
                .setTargetRotation(rotation)
                .build()
        DLog.d(TAG,"RNZBCameraXTAG(SDK) bindCameraUseCases preview:$preview")
        bindCamera(cameraSelector, lifecycleOwner)
    }

    private fun bindCamera(cameraSelector: CameraSelector, lifecycleOwner: LifecycleOwner) {
        // Everything bound by an earlier start is cleared first, so only this preview and analysis
        // pair is bound.
        cameraProvider!!.unbindAll()
        DLog.d(TAG,"RNZBCameraXTAG(SDK) bindCamera after unbindAll")
        try {
            camera =
                cameraProvider!!.bindToLifecycle(
                    lifecycleOwner, cameraSelector,
                    UseCaseGroup.Builder()
                        .addUseCase(preview!!)
                        .addUseCase(imageAnalyzer!!)
                        .build(),
                )
            DLog.d(TAG,"RNZBCameraXTAG(SDK) bindCamera camera :$camera")
            val viewFinder = cameraPreview.surfaceProvider
            DLog.d(TAG,"RNZBCameraXTAG(SDK) bindCamera viewFinder :$viewFinder")
            // The surface provider is attached after binding, and the preview starts drawing into
            // cameraPreview once frames arrive.
            preview!!.setSurfaceProvider(viewFinder)
            var sensorOrientation = camera!!.cameraInfo.sensorRotationDegrees
            // The sensor rotation is stored in DataManager, where other SDK code can read it.
            DataManager.getInstance().sensorOrientation = sensorOrientation
        } catch (e: Exception) {
            DLog.e(TAG,"RNZBCameraXTAG(SDK) Use case binding failed", e)
        }
    }

    fun stopCapture() {
        releaseCamera()
    }

    private fun getPermissionDec(): Array<String> {
        val permDec: MutableList<String> = ArrayList()
        permDec.add(Manifest.permission.CAMERA)
        // With IO logs enabled, three permissions are requested (camera, read storage and write
        // storage); otherwise only the camera permission is requested.
        if (DataManager.getInstance().config.isStoreIOLogs()) {
            permDec.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permDec.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        val newPermDec = arrayOfNulls<String>(permDec.size)
        // Every slot of the new array is filled from the list, so the returned array has the same
        // length and order.
        for (i in newPermDec.indices) newPermDec[i] = permDec[i]
        return newPermDec as Array<String>
    }

    /**
     * Shared by all three constructors, so cameraPreview exists before any other method reads it.
     */
    private fun init() {
        DLog.d(TAG,"RNZBCameraXTAG(SDK) init camera inside SDK")
        cameraPreview = PreviewView(context)
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Releases whatever a prior start set among cameraProvider, cameraExecutor and analyzer. Parts
     * not yet set are skipped.
     */
    private fun releaseCamera() {
        DLog.d(TAG,"RNZBCameraXTAG(SDK) releaseCamera")
        cameraProvider?.unbindAll()
        if (::cameraExecutor.isInitialized) cameraExecutor.shutdown()
        // Resets the DataManager counters and the run-register flag, so the next start begins from
        // zero.
        DataManager.getInstance().imageRankNum = 0
        DataManager.getInstance().setAllowRunRegister(false)
        DataManager.getInstance().imageProceededNums = 0
        DLog.d(TAG,"RNZBCameraXTAG(SDK) releaseCamera and reset loop:" + DataManager.getInstance().imageRankNum)
        if (::analyzer.isInitialized) (analyzer as ZFFrameProcessor).setAction(ZFFrameProcessor.ProcessCase.NONE)
    }

    /**
     * When PreviewView gains a child, the parent is measured to exactly this view's measured size
     * and laid out from the origin, so a child added outside a normal layout pass still gets its
     * size.
     */
    fun installHierarchyFitter() {
        cameraPreview.setOnHierarchyChangeListener(
            object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View?, child: View?) {
                    // hierarchy has changed - layout our view
                    parent?.measure(
                        MeasureSpec.makeMeasureSpec(this@ZeroFaceCameraView.measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(this@ZeroFaceCameraView.measuredHeight, MeasureSpec.EXACTLY),
                    )
                    parent?.layout(0, 0, parent.measuredWidth, parent.measuredHeight)
                }

                // Removal needs no relayout, so this is left empty.
                override fun onChildViewRemoved(parent: View?, child: View?) {
                }
            },
        )
    }

    override fun onDetachedFromWindow() {
        DLog.d(TAG,"RNZBCameraXTAG(SDK) onDetachedFromWindow")
        // The camera is released before the view leaves the window, so detaching stops capture
        // even without a stopCapture call.
        releaseCamera()
        super.onDetachedFromWindow()
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        DLog.d(TAG,"RNZBCameraXTAG(SDK) onLayou cameraXview:$cameraPreview")
        // Attaching here ensures the preview is in the hierarchy by the first layout pass, even if
        // capture has not started.
        if (cameraPreview.parent == null) {
            addView(
                cameraPreview,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                ),
            )
            DLog.d(TAG,"RNZBCameraXTAG(SDK) onLayout after added to parent view cameraXview:$cameraPreview")
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    fun requestCameraLayout() {
        DLog.d(TAG,"RNZBCameraXTAG(SDK) requestCameraLayout cameraXview  :$cameraPreview")
        // invalidate redraws, forceLayout marks this view for a new layout, and requestLayout
        // schedules that pass up the hierarchy.
        invalidate()
        // manually execute layout
        forceLayout()
        // manually execute layout
        requestLayout()
    }

    fun startCaptureRN(lifecycleOwner: LifecycleOwner) {
        DLog.d(TAG,"RNZBCameraXTAG(SDK) onLayout cameraXview before add:$cameraPreview")
        // Adds the preview only if it has no parent yet, since onLayout or bindCameraUseCases may
        // already have attached it.
        if (cameraPreview.parent == null) {
            addView(cameraPreview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        DLog.d(TAG,"RNZBCameraXTAG(SDK) onLayout cameraXview afte :$cameraPreview")
        // Permissions and camera binding then proceed exactly as in startCapture.
        startCapture(lifecycleOwner)
    }
}
