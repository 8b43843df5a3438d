package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RecordingCanvas
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.hardware.HardwareBuffer
import android.media.Image
import android.media.ImageReader
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import androidx.annotation.RequiresApi
import com.caldefen.pelladex.ui.fragment.VKIDFaceVerificationDialog
import vkid.sdk.LogManager

/**
 * Recycles the input bitmap, so callers must not use it afterwards; the S+ path leaves it intact.
 * Exceptions propagate here instead of returning null.
 */
fun blurRenderScript(context: Context, bitmap: Bitmap, radius: Float): Bitmap {
    val blurredBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

    // Initialize the RenderScript object
    val renderScript = RenderScript.create(context.applicationContext)

    // Create the script used for blurring
    val intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))

    // Prepare input and output buffers
    val inputAllocation = Allocation.createFromBitmap(renderScript, bitmap)
    // The output is ARGB_8888 to match the U8_4 element the intrinsic was created with.
    val outputAllocation = Allocation.createFromBitmap(renderScript, blurredBitmap)

    // Set the blur radius
    intrinsicBlur.setRadius(radius)

    // Perform the blur operation
    intrinsicBlur.setInput(inputAllocation)
    // ScriptIntrinsicBlur accepts radii above 0 and up to 25; setRadius throws outside that range.
    intrinsicBlur.forEach(outputAllocation)

    // Copy the blurred result back into the bitmap
    outputAllocation.copyTo(blurredBitmap)

    // Clean up resources
    bitmap.recycle()
    // Output allocation is copied before destroy, since the context is unusable afterwards.
    renderScript.destroy()

    return blurredBitmap
}

@SuppressLint("WrongConstant")
@RequiresApi(Build.VERSION_CODES.S)
private fun blurRenderEffect(bitmap: Bitmap, radius: Float): Bitmap {
    // 1. Create ImageReader for rendering the result
    val imageReader = ImageReader.newInstance(
        bitmap.width, bitmap.height, PixelFormat.RGBA_8888,  // Pixel format
        1,  // Buffer queue length
        HardwareBuffer.USAGE_GPU_COLOR_OUTPUT or HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE
    )

    // 2. Create RenderNode and HardwareRenderer
    val renderNode = RenderNode("RenderEffect")
    // The renderer draws into the reader's surface, whose one-buffer queue allows a single
    // acquired image.
    val hardwareRenderer = HardwareRenderer().apply {
        setSurface(imageReader.surface)
        setContentRoot(renderNode)
    }

    // 3. Set RenderNode bounds (should match bitmap size)
    renderNode.setPosition(0, 0, imageReader.width, imageReader.height)

    // 4. Render blurred bitmap
    val blurredBitmap = try {
        renderBlurToBitmap(bitmap, radius, imageReader, renderNode, hardwareRenderer)
    } finally {
        // Clean up resources
        imageReader.close()
        // Cleanup runs whether or not the bitmap was built; on success the reader is closed only
        // once the image was acquired and released.
        renderNode.discardDisplayList()
        hardwareRenderer.destroy()
    }

    return blurredBitmap
}

@SuppressLint("WrongConstant")
@RequiresApi(Build.VERSION_CODES.S)
private fun renderBlurToBitmap(
    bitmap: Bitmap,
    radius: Float,
    imageReader: ImageReader,
    renderNode: RenderNode,
    hardwareRenderer: HardwareRenderer,
): Bitmap {
    // Apply blur effect to RenderNode
    val blurEffect = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.MIRROR)
    // MIRROR samples reflected pixels past the edges, so borders blur into content instead of
    // transparency.
    renderNode.setRenderEffect(blurEffect)

    // Draw the bitmap onto the RenderNode
    val recordingCanvas: RecordingCanvas = renderNode.beginRecording()
    recordingCanvas.drawBitmap(bitmap, 0f, 0f, null)
    // Recording must end before syncAndDraw, or the frame has no content.
    renderNode.endRecording()

    // Request a rendering frame
    hardwareRenderer.createRenderRequest().setWaitForPresent(true).syncAndDraw()

    // Acquire the rendered image and create a Bitmap from it
    val image: Image = imageReader.acquireNextImage() ?: throw RuntimeException("No Image")
    // setWaitForPresent makes syncAndDraw block until the frame reaches the reader, so
    // acquireNextImage has an image; it returns null otherwise.
    val hardwareBuffer: HardwareBuffer = image.hardwareBuffer ?: throw RuntimeException("No HardwareBuffer")
    // The result is a HARDWARE-config bitmap: immutable, and its pixels cannot be read directly.
    val blurredBitmap: Bitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, null)
        ?: throw RuntimeException("Create Bitmap Failed")
    // Closed only after wrapping has produced the bitmap.
    hardwareBuffer.close()
    image.close()

    return blurredBitmap
}

/**
 * Returns null only on S and above when rendering fails; the older path throws instead.
 */
fun Bitmap.blurBitmap(context: Context, radius: Float): Bitmap? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        try {
            blurRenderEffect(this, radius)
        } catch (e: Exception){
            e.printStackTrace()
            LogManager.getInstance().logError("VKIDLogManager", VKIDFaceVerificationDialog::class.java.simpleName, e.message ?: "Failed to create blur bitmap")

            null
        }
    } else {
        blurRenderScript(context, this, radius)
    }
