package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only eventSubtype defaults to null; other strings start empty and metaData starts as a new
 * ErrorMetaData.
 */
data class EventDetail(
    @c_2("eventSubtype")
    var eventSubtype: String? = null,
    @c_2("eventDetailError")
    var eventDetailError: String = "",
    @c_2("startLightingCheck")
    var startLightingCheck: String = "",
    @c_2("startFaceCheck")
    var startFaceCheck: String = "",
    @c_2("startGlassCheck")
    var startGlassCheck: String = "",
    @c_2("errorThrownAt")
    var errorThrownAt: String = "",
    @c_2("metadata")
    var metaData: ErrorMetaData = ErrorMetaData()
)
