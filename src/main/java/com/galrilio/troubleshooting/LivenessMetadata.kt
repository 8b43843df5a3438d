/*
 * Pairs a threshold with a mutable list of per-frame liveness checks for Gson.
 */
package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName

data class LivenessMetadata(
    @SerializedName("threshold") var threshold: Double = 0.0,
    @SerializedName("data") var data: MutableList<LivenessCheckFrame> = arrayListOf(),
)
