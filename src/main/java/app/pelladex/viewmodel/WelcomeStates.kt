package app.pelladex.viewmodel

import viewmodel.WelcomeUiState

/** The states the welcome view model posts, under the names its page reads them by. */
typealias RegistrationInProgress = WelcomeUiState.Loading

typealias FaceTokenWithData = WelcomeUiState.AlreadyRegistered

typealias FaceTokenWithoutData = WelcomeUiState.RegistrationSuccess
