package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Pitch and yaw default to 0.0, but the other metrics stay null unless set, so an unset reading
 * stays distinct from a real zero; status starts as "N/A".
 */
data class RocFrameData(

    @field:JsonKey("frame")
    var frame: Int = 0,

    @field:JsonKey("pitch")
    var pitch: Double = 0.0,

    @field:JsonKey("yaw")
    var yaw: Double = 0.0,

    @field:JsonKey("brightness")
    var brightness: Float? = null,

    @field:JsonKey("roll")
    var roll: Float? = null,

    @field:JsonKey("faceContrast")
    var faceContrast: Float? = null,

    @field:JsonKey("fogLevel")
    var fogLevel: Float? = null,

    @field:JsonKey("shading")
    var shading: Float? = null,

    @field:JsonKey("backBrightLighting")
    var backBrightLighting: Float? = null,

    @field:JsonKey("error")
    var error: String = "",

    @field:JsonKey("status")
    var status: String = "N/A",

    @field:JsonKey("checkAt")
    var checkAt: String = "",
)
