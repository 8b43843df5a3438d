package viewmodel

import com.galrilio.map.ZeroMap
import onboarding.facetoken.PostFaceTokenUseCase
import onboarding.facetoken.RegisterFaceUseCase
import onboarding.facetoken.VerifyFaceRegistrationUseCase
import vkid.model.BaseError2

/** What a face-token page works with: the user's mobile number, the session and the use cases of its face steps. */
class FaceTokenRequest(
    val mobileNum: String,
    val sessionId: String,
    val postFaceTokenUseCase: PostFaceTokenUseCase,
    val registerFaceUseCase: RegisterFaceUseCase,
    val verifyFaceUseCase: VerifyFaceRegistrationUseCase
)

/** The face-token page's states: the loading overlay, the face verification dialog, a registered face map, a posted face token. */
object ShowLoading

object HideLoading

class Success(val response: ZeroMap)

object Completed

typealias FaceTokenError = BaseError2
