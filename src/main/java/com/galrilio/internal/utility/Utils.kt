package com.galrilio.internal.utility

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.media.Image
import android.view.WindowManager
import com.galrilio.configurations.ResultCode
import com.galrilio.external.BaseError
import com.galrilio.internal.RotatedRGBImage
import com.galrilio.internal.data.model.IOBufferData
import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.internal.utility.task.FaceCheckResult
import com.galrilio.internal.utility.task.FaceEnrollmentJob
import com.galrilio.map.decodeFromHex as hexToBytes
import com.galrilio.map.encodeToHex as bytesToHex
import com.galrilio.scanner.camera.FaceEnrollmentData
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Helpers of the scanner: frames, liveness, registration steps, codes, time and hex. */
object Utils {
    /** Core status codes and their names; 0 is a pass. */
    private val CORE_ERRORS = mapOf(
        1 to "FACE_NOT_FOUND", 2 to "LOW_QUALITY", 3 to "FACE_NOT_MATCHED", 4 to "LICENCE_EXPIRED",
        5 to "INVALID_MAP", 6 to "NOT_INITIALIZED"
    )

    @JvmStatic fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).bytesToHex()

    /** Unix time in seconds of a time in milliseconds. */
    @JvmStatic fun getUnixTimeStamp(millis: Long): Long = millis / 1000

    @JvmStatic fun getUTCTimeStamp(): Long = System.currentTimeMillis()

    @JvmStatic fun decodeFromHex(hex: String): ByteArray = hexToBytes(hex)

    @JvmStatic fun encodeToHex(bytes: ByteArray): String = bytes.bytesToHex()

    /** A licence is valid only up to the expiry date (yyyy-MM-dd) it names; one naming none counts as expired. */
    @JvmStatic fun isLicenseExpired(licence: String): Boolean {
        val date = Regex("(\\d{4}-\\d{2}-\\d{2})").find(licence)?.value ?: return true
        val expiry = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date) }.getOrNull() ?: return true
        return expiry.before(Date())
    }

    /** [error, detail] for a core status code; 0 is "passed". */
    @JvmStatic fun getRocErroMessage(code: Int, unknown: String): Array<String> =
        if (code == 0) arrayOf("passed", "passed")
        else CORE_ERRORS[code]?.let { arrayOf(it, "core status $code") } ?: arrayOf(unknown, "core status $code")

    @JvmStatic fun getRocErroMessage(code: String, unknown: String): Array<String> =
        code.trim().toIntOrNull()?.let { getRocErroMessage(it, unknown) } ?: arrayOf(code.ifEmpty { unknown }, code)

    @JvmStatic fun getRocErrorMessageVerify(code: Int): Array<String> =
        arrayOf("Verification failed", getRocErroMessage(code, "unknown")[0])

    /**
     * Spoof-score liveness of the core: no face gives 7011 FACE_NOT_FOUND (core code 12), a score at or
     * above the threshold 7011 SCORE_FAILED, a lower score 7012 (live).
     */
    @JvmStatic fun processLivenessNew(rgbImage: RotatedRGBImage?, livenessThreshold: Double, zeroCore: ZeroCore?): FaceCheckResult {
        val scores = if (rgbImage == null || zeroCore == null) null
        else zeroCore.rocLivenessCheck(rgbImage.data, rgbImage.height, rgbImage.width)
        if (scores == null || scores.size < 4 || scores[3] == 0f) {
            return FaceCheckResult(false, "FACE_NOT_FOUND", 7011, "face not found", livenessCCoreCode = 12.0)
        }
        val live = scores[0] < livenessThreshold
        DataManager.getInstance().currentLogs?.iOD = scores[2]
        return FaceCheckResult(
            live, if (live) "passed" else "SCORE_FAILED", if (live) 7012 else 7011, if (live) "" else "liveness score too high",
            scores[1], scores[2], scores[0], 0.0
        )
    }

    /** The planes of an image one after another. */
    @JvmStatic fun imageToByteBuffer(image: Image): ByteBuffer {
        val buffers = image.planes.map { it.buffer.duplicate().apply { rewind() } }
        val out = ByteBuffer.allocate(buffers.sumOf { it.remaining() })
        buffers.forEach { out.put(it) }
        return out.apply { rewind() }
    }

    /** An RGBA frame as upright RGB888 with its bitmap. */
    @JvmStatic fun getRGBImageByRankOne(rgba: ByteBuffer, rotationDegree: Int, height: Int, width: Int, zeroCore: ZeroCore): RotatedRGBImage {
        val pixels = ByteArray(width * height * 4)
        rgba.get(pixels, 0, minOf(pixels.size, rgba.remaining()))
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels))
        val upright = if (rotationDegree == 0) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, width, height, Matrix().apply { postRotate(rotationDegree.toFloat()) }, true)
        return getRGBImageByRankOne(upright, zeroCore)
    }

    @JvmStatic fun getRGBImageByRankOne(bitmap: Bitmap, zeroCore: ZeroCore): RotatedRGBImage {
        val argb = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        val rgba = ByteBuffer.allocate(argb.byteCount).also { argb.copyPixelsToBuffer(it) }.array()
        val rgb = zeroCore.image_proc_rgba_to_rgb(rgba, argb.width, argb.height, ByteArray(argb.width * argb.height * 3))
        return RotatedRGBImage(rgb, argb.width, argb.height, argb)
    }

    @JvmStatic fun hasPermission(context: Context, permissions: Array<String>): Boolean =
        permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic fun isActivityExists(context: Context, activity: Class<*>): Boolean =
        runCatching { context.packageManager.getActivityInfo(ComponentName(context, activity), 0) }.isSuccess

    /** One registration step on a frame; the rank advances on success and the map comes with the last frame. */
    @JvmStatic fun faceRegisterAsync(frame: IOBufferData, rank: Int, isLast: Boolean, zeroCore: ZeroCore, oldPublicCode: ByteArray?): FaceEnrollmentData {
        val result = FaceEnrollmentJob(rank, frame, oldPublicCode, zeroCore).apply { setLast(isLast) }.execute()
        DataManager.getInstance().imageRankNum = result.nextImageRank
        return FaceEnrollmentData().apply {
            registeredData = frame
            imageRank = result.nextImageRank
            if (!result.result) {
                ioBiometricError = BaseError(ResultCode.ZBRegisterInvalidFaceImage.value, result.error, result.detailError)
            } else if (isLast) {
                publicCode = zeroCore.publicCodemap?.bytesToHex()
                hash = zeroCore.hash
            }
        }
    }

    @JvmStatic fun isfullProgress(): Boolean =
        (DataManager.getInstance().currentLogs?.coreProgress?.currentProgress ?: 0f) >= 1f

    @JvmStatic fun storeTimeLogs(text: String) {
        DataManager.getInstance().logContent.append(text).append(System.currentTimeMillis()).append('\n')
    }

    @JvmStatic fun bitmapCompressToPng(bitmap: Bitmap?): ByteArray? = bitmap?.let {
        ByteArrayOutputStream().also { out -> it.compress(Bitmap.CompressFormat.PNG, 100, out) }.toByteArray()
    }

    @JvmStatic fun fromFloatsToRocString(values: List<Float>?): String = values?.joinToString(",") ?: ""

    @JvmStatic fun toGrayscale(bitmap: Bitmap): Bitmap {
        val gray = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) }
        Canvas(gray).drawBitmap(bitmap, 0f, 0f, paint)
        return gray
    }

    @JvmStatic fun disableScreenShot(disable: Boolean, activity: Activity?) {
        if (disable) activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        else activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /** Width of the guide circle's ring, in layout units. */
    @JvmStatic fun getRatioForCircleWidth(): Float = 1.5f

    /** Padding of the overlay circle as a share of the bar width. */
    @JvmStatic fun getPadingRatioForOverlayCircle(): Float = 0.5f
}
