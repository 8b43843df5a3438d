package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName as c_2

/**
 * Stages default to new instances, so default construction leaves none null.
 */
data class ErrorMetaData(
    @c_2("pre-registration")
    var preRegistration: PreRegistration? = PreRegistration(),
    @c_2("registration")
    var registration: Registration? =  Registration(),
    @c_2("zeroSearch")
    var zeroSearch: ZeroSearch? = ZeroSearch(),
    @c_2("verification")
    var verification: Verification? = Verification(),
)
