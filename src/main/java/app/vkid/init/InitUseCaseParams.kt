/*
 * Groups the use cases and configuration that initialisation needs into one immutable value.
 */
package app.vkid.init

import app.vkid.auth.AuthenticateUseCase
import app.vkid.auth.PkiAuthUseCase
import config.AppConfig
import usecase.GetJwtUseCase

data class InitUseCaseParams(
    val authenticateUseCase: AuthenticateUseCase,
    val jwtUseCase: GetJwtUseCase,
    val pkiManager: AppConfig,
    val setupVTapUseCase: PkiSdkInitUseCase,
    val pkiAuthUseCase: PkiAuthUseCase
) {
    /**
     * Replaces the generated data-class text with a fixed prefix that lists the same five
     * properties in declaration order.
     */
    override fun toString(): String =
        "VKIDInitUseCasParams(authenticateUseCase=" + authenticateUseCase + ", jwtUseCase=" + jwtUseCase +
            ", pkiManager=" + pkiManager + ", setupVTapUseCase=" + setupVTapUseCase +
            ", pkiAuthUseCase=" + pkiAuthUseCase + ")"
}
