/*
 * Mutable options bound to JSON keys of the same names, enabled by default, with both counts at
 * ten.
 */
package com.galrilio.internal.data.model.zfinternalconfig

import com.google.gson.annotations.SerializedName

class CheckLivenessRandomOnly(
    @SerializedName("enable") var enable:Boolean = true,
    @SerializedName("randomStep") var randomStep:Int = 10,
    @SerializedName("numOfAttempt") var numOfAttempt:Int = 10,
)
