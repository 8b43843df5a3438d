package com.galrilio.internal.data.model.zfinternalconfig

import com.google.gson.annotations.SerializedName as c_2

/**
 * Enabled by default, with randomStep and numOfAttempt both defaulting to 10.
 */
class CheckLivenessRandomOnly(
    @c_2("enable") var enable:Boolean = true,
    @c_2("randomStep") var randomStep:Int = 10,
    @c_2("numOfAttempt") var numOfAttempt:Int = 10,
)
