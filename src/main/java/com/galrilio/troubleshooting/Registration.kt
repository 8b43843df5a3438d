package com.galrilio.troubleshooting

import com.galrilio.internal.data.model.zfinternalconfig.RegistrationConfigurations
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Configurations start null and times start at 0L, so unset times read as 0; the three lists start
 * empty and mutable.
 */
data class Registration(
    @JsonKey("registrationConfigurations") var registrationConfigurations: RegistrationConfigurations? = null,
    @JsonKey("startTime") var startTime: Long = 0L,
    @JsonKey("livenessCheckPoint") var livenessCheckPoint: Float = 0.0f,
    @JsonKey("endTime") var endTime: Long = 0L,
    @JsonKey("progress") var progress: MutableList<Float> = arrayListOf(),
    @JsonKey("totalFrames") var totalFrames: Int = 0,
    @JsonKey("totalFramesRegistered") var totalFramesRegistered: Int = 0,
    @JsonKey("data") var data: MutableList<RocFrameData> = arrayListOf(),
    @JsonKey("randomLivenessData") var randomLivenessData: MutableList<LivenessCheckFrame> = arrayListOf(),
)
