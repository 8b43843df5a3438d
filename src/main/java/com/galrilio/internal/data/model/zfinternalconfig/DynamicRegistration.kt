package com.galrilio.internal.data.model.zfinternalconfig

import com.google.gson.annotations.SerializedName as c_2

/**
 * The three timings are read-only and each default to 1000, so min equals max.
 */
class DynamicRegistration(
    @c_2("enable") var enable:Boolean = true,
    @c_2("motionSensitbility") var motionSensitbility:Double = 0.3,
    @c_2("minLottieDisplayingTime") val minLottieDisplayingTime:Int = 1000,
    @c_2("maxLottieDisplayingTime") val maxLottieDisplayingTime:Int = 1000,
    @c_2("delayTimeBetweenTwoDisplays")  val delayTimeBetweenTwoDisplays:Int = 1000
)
