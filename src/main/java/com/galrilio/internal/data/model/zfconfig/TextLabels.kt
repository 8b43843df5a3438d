/*
 * Groups the three title and guidance text sections, each defaulting to a newly built instance.
 */
package com.galrilio.internal.data.model.zfconfig

data class TextLabels (
    var overviewPageTitle: OverviewPageTitle = OverviewPageTitle(),
    var registrationPageTitle: RegistrationPageTitle = RegistrationPageTitle(),
    var guidanceTexts: GuidanceTitle = GuidanceTitle()
)
