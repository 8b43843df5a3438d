package com.galrilio.internal.data.model.zfinternalconfig

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike Recovery and PreventScreenRecord, this is enabled by default, with 10 accepted frames.
 */
class FallbackRegistration(enable: Boolean = true,
                           numOfAcceptedFrames: Int = 10) {
    @c_2("enable")
    var enable: Boolean = enable
    @c_2("numOfAcceptedFrames")
    var numOfAcceptedFrames: Int = numOfAcceptedFrames
}
