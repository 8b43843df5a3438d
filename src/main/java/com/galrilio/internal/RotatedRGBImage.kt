/*
 * Bundles an image byte buffer with its width and height, optionally keeping a Bitmap.
 */
package com.galrilio.internal

import android.graphics.Bitmap

class RotatedRGBImage(
         val data: ByteArray,
         val width : Int,
         val height : Int,
         val originBm : Bitmap? = null)
