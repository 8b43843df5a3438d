/*
 * Holds face-angle error bar settings; only timeThreshold starts non-null, at 4000.
 */
package com.galrilio.internal.data.model.zfconfig

data class FaceAngleErrorBars(
    var enabled: Boolean? = null,
    var color: String? = null,
    var timeThreshold: Long? = 4000
)
