package viewmodel

import vkid.model2.VKIDFaceTokenResponse

/** The welcome page's states: registering the given mobile number, then where its face token says to go. */
sealed class WelcomeUiState {
    object Loading : WelcomeUiState()

    /** No face token helper data on the server yet: a new face token is registered. */
    class RegistrationSuccess(val result: VKIDFaceTokenResponse) : WelcomeUiState()

    /** The server holds the number's face token helper data: the user is welcomed back. */
    class AlreadyRegistered(val result: VKIDFaceTokenResponse) : WelcomeUiState()
}
