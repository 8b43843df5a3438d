/*
 * Gathers every configuration section into one mutable data class, where only version must be
 * supplied and every other property has a default.
 */
package com.galrilio.internal.data.model.zfconfig

import com.galrilio.internal.data.model.zfinternalconfig.EraserUX

data class ZFConfig @JvmOverloads constructor(
    var version: String,
    var registrationBars: RegistrationBars? = RegistrationBars(),
    var errorMessages: ErrorMessages? = ErrorMessages(),
    var currentSegmentIndicator: CurrentSegmentIndicator? = CurrentSegmentIndicator(),
    var registration: Registration = Registration(),
    var verification: Verification = Verification(),
    var textLabel: TextLabels = TextLabels(),
    var overviewPageArt: OverviewPageArt? = OverviewPageArt(),
    var zeroSearchSettings: ZeroSearchSettings = ZeroSearchSettings(),
    var enableErrorReporting: Boolean = false,
    var eraserUX: EraserUX = EraserUX(),
    var preRegistrationConfig: PreRegistrationConfig = PreRegistrationConfig(),
    var customerKey: String = "6jOYUxn+1NjuiGh67tgus3aT4AeljpfJWyhthmxRj5oTwrLWgYZPBNdW6a+72vez",
    var displayLogo: DisplayLogo = DisplayLogo(),
    var dialogConfig: DialogConfig = DialogConfig()
)
