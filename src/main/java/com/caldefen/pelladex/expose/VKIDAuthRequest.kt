/*
 * Carries an authentication request; only serviceDescription and sessionId are required, the rest
 * default to null.
 */
package com.caldefen.pelladex.expose

import java.io.Serializable

data class VKIDAuthRequest(
    val serviceDescription: String,
    val sessionId: String,
    val mobileId: String? = null,
    val authContext: String? = null,
    val piiIds: VKIDPiiIdType? = null
): Serializable
