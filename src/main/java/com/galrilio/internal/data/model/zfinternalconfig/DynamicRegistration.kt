/*
 * Registration options bound to Gson keys; enable and motion sensitivity are mutable, while the
 * three display timings are read-only after construction and each default to 1000.
 */
package com.galrilio.internal.data.model.zfinternalconfig

import com.google.gson.annotations.SerializedName

class DynamicRegistration(
    @SerializedName("enable") var enable:Boolean = true,
    @SerializedName("motionSensitbility") var motionSensitbility:Double = 0.3,
    @SerializedName("minLottieDisplayingTime") val minLottieDisplayingTime:Int = 1000,
    @SerializedName("maxLottieDisplayingTime") val maxLottieDisplayingTime:Int = 1000,
    @SerializedName("delayTimeBetweenTwoDisplays")  val delayTimeBetweenTwoDisplays:Int = 1000
)
