package viewmodel

import onboarding.facetoken.FtRegistrationUseCase
import onboarding.facetoken.PostFaceTokenUseCase
import vkid.model2.VKIDFaceTokenResponse

/** The face-captured-result page's states: the face token is being encrypted, signed and posted; it was posted. */
sealed class FaceResultState {
    object Loading : FaceResultState()

    object Success : FaceResultState()
}

/** What the result page works with: the session, the face token (challenge and captured map) and its use cases. */
class FaceResultParams(
    val sessionId: String,
    val faceToken: VKIDFaceTokenResponse?,
    val postFaceTokenUseCase: PostFaceTokenUseCase,
    val ftRegistrationUseCase: FtRegistrationUseCase
)
