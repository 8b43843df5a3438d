/*
 * Groups mutable settings whose defaults are empty strings, zero timings, a fixed in-progress
 * message and the searching screen shown.
 */
package com.galrilio.internal.data.model.zfconfig

data class ZeroSearchSettings(
    var zeroSearchBaseURL: String = "",
    var waitingScreenHeaderText: String = "",
    var backgroundColor: String = "",
    var waitingIndicatorLottieFile: String = "",
    var minWaitingTime: Int = 0,
    var maxWaitingTime: Int = 0,
    var checkRequestInterval: Int = 0,
    var inProgressMessage: String = "Preparing Anonymous Search",
    var displaySearchingScreen: Boolean = true
)
