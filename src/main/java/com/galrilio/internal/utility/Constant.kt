package com.galrilio.internal.utility

import android.util.Size

/** Fixed values shared by the scanner, the map and the crypto calls. */
object Constant {
    @JvmField val EMPTY_BYTES = ByteArray(0)
    /** Time-based registration treats frames within this many ms of the timeout as the last one. */
    const val REG_GAP = 2000L
    const val DEFAULT_CURVE_NAME = "secp256k1"
    @JvmField val DEFAULT_CAMERA_SIZE_HIGH = Size(1080, 1920)
}
