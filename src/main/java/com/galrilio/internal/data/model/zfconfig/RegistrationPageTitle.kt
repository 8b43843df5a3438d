/*
 * Page title text, empty by default, with a color defaulting to white hex.
 */
package com.galrilio.internal.data.model.zfconfig

data class RegistrationPageTitle(
    var text: String = "",
    var color: String = "#FFFFFF",
)
