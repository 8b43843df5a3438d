package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Threshold defaults to 0.0; frames start as an empty mutable list.
 */
data class LivenessMetadata(
    @JsonKey("threshold") var threshold: Double = 0.0,
    @JsonKey("data") var data: MutableList<LivenessCheckFrame> = arrayListOf(),
)
