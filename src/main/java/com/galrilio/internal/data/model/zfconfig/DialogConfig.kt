/*
 * Holds dialog text colors as hex strings, with black and blue defaults.
 */
package com.galrilio.internal.data.model.zfconfig

data class DialogConfig(
    var messageColor: String = "#000000",
    var confirmButtonTextColor: String ="#0000FF",
    var cancelButtonTextColor: String ="#0000FF"
)
