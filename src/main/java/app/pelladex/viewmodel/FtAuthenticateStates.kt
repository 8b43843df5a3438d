package app.pelladex.viewmodel

import viewmodel.FtAuthenticateUiState

/** The states the face-authentication view model posts, under the names its page reads them by. */
typealias AuthenticationStarted = FtAuthenticateUiState.ShowVerificationDialog

typealias ApiDispatcher = FtAuthenticateUiState.ShowToast

typealias JwtReceived = FtAuthenticateUiState.AuthSuccess
