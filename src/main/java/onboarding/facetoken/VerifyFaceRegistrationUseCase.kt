/*
 * Passes the token manager, crypto manager and optional log manager to FaceVerifyTask, and
 * overrides only the title and tag; verification itself is inherited unchanged.
 */
package onboarding.facetoken

import face.api.FaceVerifyTask
import vkid.security.CryptoManager
import vkid.security.TokenManager
import vkid.sdk.LogManager

class VerifyFaceRegistrationUseCase(
    faceTokenManager: TokenManager,
    cryptoManager: CryptoManager,
    logManager: LogManager?
) :
    FaceVerifyTask(
        faceTokenManager,
        cryptoManager,
        logManager
    ){

    override val title: String
        get() = "VKIDVerifyFaceRegistrationUseCase"

    override val tag: String
        get() = "VKIDOnBoarding"
}
