/*
 * Registration outcomes: pending, dismissed, or failed with its error.
 */
package app.pelladex.viewmodel

sealed interface RegistrationResult2 : RegistrationBase {
    object PendingState : RegistrationResult2
    object DismissedState : RegistrationResult2
    data class RegistrationFailed(val error: vkid.model.BaseError2): RegistrationResult2
}
