package viewmodel

/** The face-authentication page's states: the face verification dialog, the server is asked (progress), the JWT arrived. */
sealed class FtAuthenticateUiState {
    object ShowVerificationDialog : FtAuthenticateUiState()

    object ShowToast : FtAuthenticateUiState()

    object AuthSuccess : FtAuthenticateUiState()
}
