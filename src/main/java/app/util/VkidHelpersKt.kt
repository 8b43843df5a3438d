package app.util

import android.util.Base64
import java.net.HttpURLConnection

fun String.base64DecodeBytes(): ByteArray = base64Decode()

/** A hex digest as URL-safe Base64 of its bytes. */
fun String.encodeHashString(): String =
    Base64.encodeToString(chunked(2).map { it.toInt(16).toByte() }.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

inline fun <reified T> String.fromJson(): T = fromJson(T::class.java)

/** The face scanner's result code as a VKID error code. */
fun mapErrorCode(code: Int): Long = code.toLong()

/** An HTTP status as a VKID error code: 70004 on a timeout, 70000 otherwise. */
object HttpErrorMapper {
    fun toErrorCode(status: Int): Long =
        if (status == HttpURLConnection.HTTP_CLIENT_TIMEOUT || status == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) 70004L else 70000L
}
