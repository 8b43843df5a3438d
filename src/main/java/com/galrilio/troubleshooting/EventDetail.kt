/*
 * Records one troubleshooting event with its subtype, error text and check markers as strings. The
 * stage metadata is nested under the JSON key metadata.
 */
package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName

/**
 * Only eventSubtype defaults to null. The other strings default to empty, and metaData to an
 * ErrorMetaData whose four stage objects are already created.
 */
data class EventDetail(
    @SerializedName("eventSubtype")
    var eventSubtype: String? = null,
    @SerializedName("eventDetailError")
    var eventDetailError: String = "",
    @SerializedName("startLightingCheck")
    var startLightingCheck: String = "",
    @SerializedName("startFaceCheck")
    var startFaceCheck: String = "",
    @SerializedName("startGlassCheck")
    var startGlassCheck: String = "",
    @SerializedName("errorThrownAt")
    var errorThrownAt: String = "",
    @SerializedName("metadata")
    var metaData: ErrorMetaData = ErrorMetaData()
)
