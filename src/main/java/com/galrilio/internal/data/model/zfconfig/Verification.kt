/*
 * Holds verification settings, which default to timeout 90_000 and displayViewPort false.
 */
package com.galrilio.internal.data.model.zfconfig

data class Verification (
    var timeout: Int = 90_000,
    var displayViewPort: Boolean = false
)
