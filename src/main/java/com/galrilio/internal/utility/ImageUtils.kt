/*
 * Converts camera Image frames and bitmaps into byte arrays or bitmaps. Every Image method reads
 * plane 0 and expects it to hold encoded data that BitmapFactory can decode.
 */
package com.galrilio.internal.utility

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.Image
import com.galrilio.internal.utility.manager.DLog
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class ImageUtils {

    /**
     * Returns an empty array for null. Otherwise it encodes to PNG, where the 60 quality hint has
     * no effect on the lossless format, and recycles the input, so the caller must not draw or
     * reuse that bitmap afterwards.
     */
    fun bitmapToByteBufferInterNal(bitmap: Bitmap?): ByteArray {
        if (bitmap == null) return byteArrayOf()
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream)
        val bytes = stream.toByteArray()
        // Recycle to free up memory immediately
        bitmap.recycle()
        return bytes
    }

    /**
     * Closes image after copying its bytes, so the caller must not touch it afterwards, unlike
     * toBytes and toRawBitmap, which leave it open. The decoded bitmap goes through PNG once more
     * and is decoded again before return.
     */
    fun toBitmap(image: Image): Bitmap {
        val buffer: ByteBuffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        DLog.d("ImageTag", "CameraX" + "  after buffer.get(bytes)")
        image.close()

        var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        var pngImage = byteArrayOutputStream.toByteArray()
        DLog.d("ImageTag", "CameraX Image extension pixelCount:${pngImage.size}")

        bitmap = BitmapFactory.decodeByteArray(pngImage, 0, pngImage.size)

        return bitmap
    }

    fun toBytes(image: Image): ByteArray {
        val buffer: ByteBuffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        // get advances the buffer position, so a second read of the same plane finds no remaining
        // bytes.
        buffer.get(bytes)

        DLog.d("ImageTag", "CameraX Image extension pixelCount:${bytes.size}")
        return bytes
    }

    fun toRawBitmap(image: Image): Bitmap {
        val buffer: ByteBuffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)

        DLog.d("ImageTag", "CameraX Image extension pixelCount:${bytes.size}")
        val rawBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, null)
        DLog.d("ImageTag", "CameraX Image extension rawBitmap:${rawBitmap}")
        return rawBitmap
    }
}
