/*
 * Holds error-message display settings; both fields are nullable and start as null.
 */
package com.galrilio.internal.data.model.zfconfig

data class ErrorMessages(
    var onlyEssentialRegistrationErrors: Boolean? = null,
    var color: String?= null
)
