/*
 * Turns captured image bytes into a registration image. It decodes them, rotates the result by the
 * sensor orientation held in DataManager, caps the longer side at 2160 pixels via resizeBitmap,
 * and re-encodes as PNG.
 */
package com.galrilio.internal.utility

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import java.io.ByteArrayOutputStream

class BitmapUtils {
    fun extractRegisterImage(
        selectedImgBitmap: ByteArray,
    ): ByteArray {
        DLog.d("performRegister", "TNMarker ZBFaceRegisteredSuccess rawImages:${selectedImgBitmap.size}")

        // decodeByteArray returns null for undecodable bytes, and an empty array is returned then.
        var bitmap = BitmapFactory.decodeByteArray(selectedImgBitmap, 0, selectedImgBitmap.size)
            ?: return ByteArray(0)

        var width = bitmap.width
        var height = bitmap.height
        val imageRotation = DataManager.getInstance().getSensorOrientation()
        DLog.d("performRegister", "Image extension imageRotation:${imageRotation}")
        // Only positive orientations rotate. With 90 or 270 the new bitmap has width and height
        // swapped, while width and height above keep the pre-rotation size, which createBitmap
        // needs as its source rectangle.
        if (imageRotation > 0) {
            val matrix = Matrix().apply { postRotate(imageRotation.toFloat()) }

            bitmap = Bitmap.createBitmap(
                bitmap,
                0, 0, width, height,
                matrix, true
            )
        }

        //resize bitmap if needed
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The cap applies after rotation, so it limits the upright image's longer side. PNG is
        // lossless, so the quality value of 100 does not change the output.
        bitmap = resizeBitmap(bitmap, 2160)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)

        DLog.d(
            "CameraX",
            "captured image size imageHeight:${bitmap.height} imageWidth:${bitmap.width}"
        )

        //bitmap to bytearray
        var pngImage = byteArrayOutputStream.toByteArray()
        DLog.d("ImageTag", "Image extension pixelCount:${pngImage.size}")

        DLog.d("performRegister", "TNMarker step 1 pngImage :${pngImage.size}")
        return pngImage
    }

    /**
     * Scales so the longer side equals peaceSizeExpected, keeping the aspect ratio and truncating
     * the shorter side. With 2160, 4000x3000 gives 2160x1620 and 3000x4000 gives 1620x2160. Images
     * whose longer side is already within the limit, squares included, come back as the same
     * object.
     */
    fun resizeBitmap(source: Bitmap, peaceSizeExpected: Int): Bitmap {
        var imageBitmap = source
        try {
            val width: Int
            val height: Int
            if (imageBitmap.height >= imageBitmap.width) {
                if (imageBitmap.height <= peaceSizeExpected) {
                    return imageBitmap
                }
                val aspectRatio = imageBitmap.width.toDouble() /
                        imageBitmap.height.toDouble()
                width = (peaceSizeExpected * aspectRatio).toInt()
                height = peaceSizeExpected
            } else {
                if (imageBitmap.width <= peaceSizeExpected) {
                    return imageBitmap
                }
                val aspectRatio = imageBitmap.height.toDouble() /
                        imageBitmap.width.toDouble()
                width = peaceSizeExpected
                height = (peaceSizeExpected * aspectRatio).toInt()
            }
            // filter is false, so scaling picks nearest pixels without smoothing.
            imageBitmap = Bitmap.createScaledBitmap(
                imageBitmap, width,
                height, false
            )
            return imageBitmap
        } catch (e: Exception) {
            // on failure the unscaled bitmap is returned
        }
        return imageBitmap
    }
}
