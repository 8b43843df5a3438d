/*
 * Pairs two stage logo configs; each default-constructed instance gets its own nested objects.
 */
package com.galrilio.internal.data.model.zfconfig

data class DisplayLogo(
    var preRegistration: PreRegistrationLogo = PreRegistrationLogo(),
    var registration: RegistrationLogo = RegistrationLogo()
)
