/*
 * Rounds numbers for log output and converts between hex text, byte buffers and ARGB_8888 bitmaps.
 */
package com.galrilio.internal.data.model

import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.util.Locale

/**
 * This rounds through formatted text with a '.' separator whatever the locale, so 1.2345f.roundTo(2) gives 1.23.
 */
fun Float.roundTo(digits: Int): Float {
    return try{
        String.format(Locale.ROOT, "%.${digits}f", this).toFloat()
    } catch (e: Exception) {
        digits.toFloat()
    }
}
/**
 * Double counterpart of Float.roundTo, using the same locale-independent formatting.
 */
fun Double.roundTo(digits: Int): Double {
    return try {
        String.format(Locale.ROOT, "%.${digits}f", this).toDouble()
    } catch (e: Exception) {
        digits.toDouble()
    }
}

fun ByteBuffer.toBitmap(width: Int, height: Int): Bitmap {
    // Rewinding first makes the copy start at byte 0, whatever the buffer's position.
    rewind()
    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    bitmap.copyPixelsFromBuffer(this)
    return bitmap
}

fun String.hexStringToByteBuffer(): ByteBuffer {
    // Two hex digits make one byte, so "0aff" gives bytes 10 and -1. An odd trailing digit is
    // dropped.
    val byteArray = ByteArray(length / 2)
    for (i in byteArray.indices) {
        val hex = substring(i * 2, i * 2 + 2)
        byteArray[i] = hex.toInt(16).toByte()
    }
    return ByteBuffer.wrap(byteArray)
}
