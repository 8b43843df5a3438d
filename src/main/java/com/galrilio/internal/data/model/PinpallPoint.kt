/*
 * Holds a mutable rectangle paired with a flag that starts as clear.
 */
package com.galrilio.internal.data.model

import android.graphics.RectF

data class PinpallPoint(
    var point: RectF = RectF(),
    var isClear: Boolean = true
)
