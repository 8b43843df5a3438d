package com.galrilio.map

import android.util.Base64

/** Hex and Base64 forms of map and hash bytes. */
fun ByteArray.encodeToHex(): String = joinToString("") { "%02x".format(it) }

@JvmName("toHex")
fun encodeToHex(bytes: ByteArray): String = bytes.encodeToHex()

fun decodeFromHex(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

fun encodeBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

fun decodeBase64(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
