/*
 * Holds one location string per platform; both are nullable but default to empty rather than null.
 */
package com.galrilio.internal.data.model.zfconfig

data class OverviewPageArt(
    var androidLocation: String? = "",
    var iosLocation: String? = ""
)
