package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The data list defaults to empty but is nullable, so readers must handle null as well as empty.
 */
data class Verification(

    @field:JsonKey("successAtFrame")
    var successAtFrame: Int = 0,

    @field:JsonKey("startTime")
    var startTime: Long = 0L,

    @field:JsonKey("endTime")
    var endTime: Long = 0L,

    @field:JsonKey("scoreThreshold")
    var scoreThreshold: Double = 0.0,

    @field:JsonKey("livenessThreshold")
    var livenessThreshold: Double = 0.0,

    @field:JsonKey("data")
    var data: List<RocFrameData>? = mutableListOf(),
)
