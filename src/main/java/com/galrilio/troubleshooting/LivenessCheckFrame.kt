/*
 * Gson record of one frame's liveness check, with score, blur, eye landmarks and check time.
 */
package com.galrilio.troubleshooting

import com.galrilio.external.LandMark
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists; an unset score stays -1.0
 * and unset landmarks stay (-1, -1).
 */
data class LivenessCheckFrame(
    @SerializedName("frame") var frame: Int = 0,
    @SerializedName("livenessScore") var livenessScore: Double = -1.0,
    @SerializedName("error") var error: String = "",
    @SerializedName("status") var status: String = "",
    @SerializedName("gaussianBlur") var gaussianBlur: Double = 0.0,
    @SerializedName("leftEye") var leftEye: LandMark = LandMark(-1F, -1F),
    @SerializedName("rightEye") var rightEye: LandMark = LandMark(-1F, -1F),
    @SerializedName("iOD") var iOD: Double = 0.0,
    @SerializedName("checkAt") var checkAt: String = "",
)
