/*
 * Describes error details for four stages, each read and written by Gson under the JSON key named
 * in its annotation.
 */
package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName

/**
 * Only the first key contains a hyphen, so it cannot match its property name.
 */
data class ErrorMetaData(
    @SerializedName("pre-registration")
    var preRegistration: PreRegistration? = PreRegistration(),
    @SerializedName("registration")
    var registration: Registration? =  Registration(),
    @SerializedName("zeroSearch")
    var zeroSearch: ZeroSearch? = ZeroSearch(),
    @SerializedName("verification")
    var verification: Verification? = Verification(),
)
