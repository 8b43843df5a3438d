/*
 * Holds title text and color, both non-null, defaulting to empty text and "#FFFFFF".
 */
package com.galrilio.internal.data.model.zfconfig

data class OverviewPageTitle(
    var text: String = "",
    var color: String = "#FFFFFF",
)
