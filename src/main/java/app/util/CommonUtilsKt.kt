/*
 * Standalone helpers for random codes, text spans, Base64 and hex conversion, URL query building,
 * SHA-256 hashing and the SIM country code; none keep state, and toHexFromBase64 builds on
 * base64Decode and toHexString.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Base64
import com.caldefen.pelladex.R
import org.json.JSONObject
import vkid.sdk.LogManager
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * nextInt(900000) yields 0..899999, so the sum is always 100000..999999, a six-digit number.
 */
fun generateCode(): Int = (SecureRandom().nextInt(900000) + 100000)

fun String.createUnderlinedText(underlineText: String, span: ClickableSpan?): SpannableString {
    return SpannableString(this).apply {
        // Apply underline span to the string
        val start = indexOf(underlineText)
        val end = start + underlineText.length
        val underlineSpan = UnderlineSpan()

        setSpan(underlineSpan, start, end, 0)

        span?.let {
            setSpan(it, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    }
}

@SuppressLint("MissingPermission", "HardwareIds")
private fun readSimCountryIso(context: Context): String? {
    return try {
        val tManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        tManager.simCountryIso
    } catch (e: Exception){
        LogManager.getInstance().logError("VKIDLogManager", "VKIDCommonUtils", e.message ?: "Failed to get SIM country ISO")
        null
    }
}

fun String.toHexFromBase64(): String {
    return when (this.length) {
        // Only strings of exactly 88 or 108 characters are decoded and hex-encoded; every other
        // length comes back unchanged, and a decode failure at those lengths throws.
        88, 108 -> {
            this.base64Decode().toHexString()
        }
        else -> this
    }
}

fun ByteArray.toHexString(): String {
    var hex = ""
    for (b in this) {
        val i = b.toInt()
        // Kotlin's infix and binds tighter than <, so this masks to 0..255 and pads single-digit
        // values: byte 5 gives "05", byte -1 gives "ff".
        hex += if (i and 0xFF < 0x10) "0" else ""
        hex += Integer.toHexString(i and 0xFF)
    }
    return hex
}

fun String.appendQueryParams(jsonQuery: String): String {
    val baseUrl = this
    val uriBuilder = Uri.parse(baseUrl).buildUpon()

    // Parse the JSON object
    val jsonObject = JSONObject(jsonQuery)

    // Iterate over the JSON object keys and add them as query parameters
    val iterator = jsonObject.keys()
    while (iterator.hasNext()) {
        val key: String = iterator.next()
        // getString turns non-string JSON values into text, and appendQueryParameter
        // percent-encodes them; malformed jsonQuery throws JSONException.
        val value: String = jsonObject.getString(key)
        uriBuilder.appendQueryParameter(key, value)
    }

    return uriBuilder.build().toString()
}

fun String.base64Decode(flag: Int? = null): ByteArray {
    return Base64.decode(this, flag ?: Base64.NO_WRAP)
}

fun ByteArray.base64EncodeBytes(flag: Int? = null): String {
    return Base64.encodeToString(this, flag ?: Base64.NO_WRAP)
}

fun generateIv(): ByteArray {
    val ivBytes = ByteArray(12)
    val secureRandom = SecureRandom()
    secureRandom.nextBytes(ivBytes)
    return ivBytes
}

fun ByteArray.trimTrailingZeros(): ByteArray {
    var i = this.size - 1
    // Walks back from the end; for [1,0,2,0,0] i stops at 2 and copyOf(3) keeps [1,0,2]. An empty
    // or all-zero array yields an empty copy.
    while (i >= 0 && this[i] == 0.toByte()) {
        i--
    }
    return this.copyOf(i + 1)
}

fun String.boldSubstring(boldText: String): SpannableString {
    return SpannableString(this).apply {
        val start = indexOf(boldText)
        val end = start + boldText.length

        setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
    }
}

fun String.insertTextAfter(charToFind: String, newString: String): String {
    val index = indexOf(charToFind)
    if (index != -1 && index != length - 1) {
        val part1 = substring(0, index + 1)
        // The new text takes the place of as many following characters as it is long, with a space
        // before it: "a:bcd" with ":" and "x" gives "a: xcd". Nothing changes when charToFind is
        // absent or is the last character.
        val part2 = substring(minOf(index + 1 + newString.length, length))
        return "$part1 $newString$part2"
    }
    return this
}

fun Context.getLoadingMessage(): String {
    return getString(R.string.vkid_common_loading_message)
}

fun getSimCountryIso2(context: Context): String? {
    return readSimCountryIso(context)
}

fun String.sha256Hex(): String {
    val bytes = this.toByteArray()
    val digest = MessageDigest.getInstance("SHA-256")
    val hash = digest.digest(bytes)

    val hexStringBuilder = StringBuilder()
    for (byte in hash) {
        hexStringBuilder.append(String.format("%02x", byte))
    }

    return hexStringBuilder.toString()
}

fun String.base64EncodeUtf8(flag: Int? = null): String {
    return Base64.encodeToString(this.toByteArray(), flag ?: Base64.NO_WRAP)
}
