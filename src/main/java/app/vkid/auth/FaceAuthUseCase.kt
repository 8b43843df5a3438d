/*
 * Reuses the inherited face verification task unchanged and supplies only its own title and tag
 * strings.
 */
package app.vkid.auth

import face.api.FaceVerifyTask
import vkid.sdk.LogManager
import vkid.security.CryptoManager
import vkid.security.TokenManager

class FaceAuthUseCase(
    faceTokenManager: TokenManager,
    cryptoManager: CryptoManager,
    logger: LogManager?
) : FaceVerifyTask(faceTokenManager, cryptoManager, logger) {
    override val title = "VKIDVerifyFaceAuthenticateUseCase"

    override val tag = "VKIDAuthentication"
}
