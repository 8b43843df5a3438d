package app.pelladex.viewmodel

import usecase.GetJwtUseCase
import viewmodel.FaceResultState
import viewmodel.LoadingState
import viewmodel.SuccessState

/** The states the result and link-identity view models post, under the names their pages read them by. */
typealias EncryptionInProgress = FaceResultState.Loading

typealias FaceTokenSubmitted = FaceResultState.Success

typealias LinkIdentityStarted = LoadingState

typealias Success = SuccessState

/** What the link-identity view model works with: the use case that fetches the JWT. */
class LinkIdentityParams(val jwtUseCase: GetJwtUseCase)
