package com.galrilio.troubleshooting

import com.galrilio.external.LandMark as Landmark
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * All fields have defaults, so a frame can be built empty; score and eye landmarks start at -1.
 */
data class LivenessCheckFrame(
    @JsonKey("frame") var frame: Int = 0,
    @JsonKey("livenessScore") var livenessScore: Double = -1.0,
    @JsonKey("error") var error: String = "",
    @JsonKey("status") var status: String = "",
    @JsonKey("gaussianBlur") var gaussianBlur: Double = 0.0,
    @JsonKey("leftEye") var leftEye: Landmark = Landmark(-1F, -1F),
    @JsonKey("rightEye") var rightEye: Landmark = Landmark(-1F, -1F),
    @JsonKey("iOD") var iOD: Double = 0.0,
    @JsonKey("checkAt") var checkAt: String = "",
)
