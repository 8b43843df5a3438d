/*
 * Holds one frame's pose angles, optional image-quality readings and check outcome as a
 * Gson-mapped record, each field bound to its JSON key by @field:SerializedName.
 */
package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin adds a no-argument constructor, so keys missing from
 * the JSON keep 0, null, "N/A" or empty text.
 */
data class RocFrameData(

    @field:SerializedName("frame")
    var frame: Int = 0,

    @field:SerializedName("pitch")
    var pitch: Double = 0.0,

    @field:SerializedName("yaw")
    var yaw: Double = 0.0,

    @field:SerializedName("brightness")
    var brightness: Float? = null,

    @field:SerializedName("roll")
    var roll: Float? = null,

    @field:SerializedName("faceContrast")
    var faceContrast: Float? = null,

    @field:SerializedName("fogLevel")
    var fogLevel: Float? = null,

    @field:SerializedName("shading")
    var shading: Float? = null,

    @field:SerializedName("backBrightLighting")
    var backBrightLighting: Float? = null,

    @field:SerializedName("error")
    var error: String = "",

    @field:SerializedName("status")
    var status: String = "N/A",

    @field:SerializedName("checkAt")
    var checkAt: String = "",
)
