/*
 * Carries the fallback-registration switch and accepted-frame count, on by default with 10 frames;
 * Gson maps each field by its annotated key.
 */
package com.galrilio.internal.data.model.zfinternalconfig

import com.google.gson.annotations.SerializedName

class FallbackRegistration(enable: Boolean = true,
                           numOfAcceptedFrames: Int = 10) {
    @SerializedName("enable")
    var enable: Boolean = enable
    @SerializedName("numOfAcceptedFrames")
    var numOfAcceptedFrames: Int = numOfAcceptedFrames
}
