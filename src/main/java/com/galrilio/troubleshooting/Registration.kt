/*
 * Gson record of a registration run: configuration, start and end times, progress values, frame
 * counts, per-frame data and random liveness checks.
 */
package com.galrilio.troubleshooting

import com.galrilio.internal.data.model.zfinternalconfig.RegistrationConfigurations
import com.google.gson.annotations.SerializedName

/**
 * Configurations default to null, every list to an empty mutable ArrayList, and times and counts
 * to zero.
 */
data class Registration(
    @SerializedName("registrationConfigurations") var registrationConfigurations: RegistrationConfigurations? = null,
    @SerializedName("startTime") var startTime: Long = 0L,
    @SerializedName("livenessCheckPoint") var livenessCheckPoint: Float = 0.0f,
    @SerializedName("endTime") var endTime: Long = 0L,
    @SerializedName("progress") var progress: MutableList<Float> = arrayListOf(),
    @SerializedName("totalFrames") var totalFrames: Int = 0,
    @SerializedName("totalFramesRegistered") var totalFramesRegistered: Int = 0,
    @SerializedName("data") var data: MutableList<RocFrameData> = arrayListOf(),
    @SerializedName("randomLivenessData") var randomLivenessData: MutableList<LivenessCheckFrame> = arrayListOf(),
)
