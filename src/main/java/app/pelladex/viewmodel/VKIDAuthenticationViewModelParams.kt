/*
 * Bundles the configuration, authentication response and use cases that a VKID authentication view
 * model needs into one immutable value.
 */
package app.pelladex.viewmodel

import app.vkid.auth.FaceAuthUseCase
import app.vkid.auth.FtAuthUseCase
import app.vkid.init.FaceSdkInitUseCase
import config.AppConfig
import usecase.GetJwtUseCase
import vkid.model2.VKIDAuthenticateResponse

data class VKIDAuthenticationViewModelParams(
    val pkiManager: AppConfig,
    val authenticateResponse: VKIDAuthenticateResponse,
    val initFaceTokenUseCase: FaceSdkInitUseCase,
    val verifyFaceUseCase: FaceAuthUseCase,
    val ftAuthUseCase: FtAuthUseCase,
    val jwtUseCase: GetJwtUseCase
)
