/*
 * Holds an authentication result; only tid is required, and the other fields default to null.
 */
package com.caldefen.pelladex.expose

class VKIDResponse(
    val tid: String,
    val jwt: String? = null,
    val piiBuffer: String? = null,
    val error: Long? = null
)
