package viewmodel

import androidx.lifecycle.viewModelScope
import app.vkid.request.FaceTokenRequest as PostedFaceToken
import com.galrilio.map.ZeroMap
import face.api.ResultCallback
import fragmentviewmodel.FragmentViewModel
import kotlinx.coroutines.launch
import vkid.model.BaseError2
import vkid.model2.VKIDFaceTokenResponse

/**
 * The face-token pages' view model. A new user's face is registered with the face scanner and its map goes on to the
 * result page ([Success]); a registered user's face is verified against the server's helper data, the challenge signed
 * with the face's key and the face token posted ([Completed]). Errors are posted as they come.
 */
class FaceTokenViewModel : FragmentViewModel() {
    private lateinit var request: FaceTokenRequest

    fun initialize(request: FaceTokenRequest) {
        this.request = request
    }

    fun registerFace() {
        request.registerFaceUseCase.registerFace(object : ResultCallback<ZeroMap> {
            override fun onSuccess(result: ZeroMap) = postState(Success(result))

            override fun onError(error: BaseError2) = postState(error)
        })
    }

    fun postFaceToken(faceToken: VKIDFaceTokenResponse?) {
        faceToken ?: return
        postState(HideLoading)
        val task = request.verifyFaceUseCase
        val signed = listOf(faceToken.challenge, request.sessionId, faceToken.ftHelperDataEnc).joinToString("\u0000")
        task.startVerification(faceToken.ftHelperDataEnc, signed.toByteArray(Charsets.UTF_8), object : ResultCallback<Any> {
            override fun onSuccess(result: Any) {
                postState(ShowLoading)
                viewModelScope.launch {
                    request.postFaceTokenUseCase.submitFaceToken(
                        PostedFaceToken(faceToken.challenge, request.sessionId, task.helperData, null, task.token),
                        object : ResultCallback<Any> {
                            override fun onSuccess(result: Any) = postState(Completed)

                            override fun onError(error: BaseError2) = postState(error)
                        })
                }
            }

            override fun onError(error: BaseError2) = postState(error)
        })
    }
}
