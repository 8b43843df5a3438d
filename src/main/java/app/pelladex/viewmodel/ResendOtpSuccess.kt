/*
 * A registration result that carries a resend-OTP response, which may be null.
 */
package app.pelladex.viewmodel

data class ResendOtpSuccess(val response: Any?) : RegistrationResult2
