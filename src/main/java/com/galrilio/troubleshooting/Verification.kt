/*
 * Groups one verification run's timing, thresholds and per-frame RocFrameData list into a
 * Gson-mapped record.
 */
package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName

/**
 * data is nullable because an explicit JSON null replaces the empty-list default.
 */
data class Verification(

    @field:SerializedName("successAtFrame")
    var successAtFrame: Int = 0,

    @field:SerializedName("startTime")
    var startTime: Long = 0L,

    @field:SerializedName("endTime")
    var endTime: Long = 0L,

    @field:SerializedName("scoreThreshold")
    var scoreThreshold: Double = 0.0,

    @field:SerializedName("livenessThreshold")
    var livenessThreshold: Double = 0.0,

    @field:SerializedName("data")
    var data: List<RocFrameData>? = mutableListOf(),
)
