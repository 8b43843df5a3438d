package onboarding.facetoken

import com.galrilio.map.ZeroMap
import face.api.BaseApiTask
import face.api.ResultCallback
import vkid.security.TokenManager
import vkid.sdk.LogManager

class RegisterFaceUseCase (private val faceTokenManager:TokenManager, logManager: LogManager? = null): BaseApiTask(logManager){
    override val title: String
        get() = "VKIDRegisterFaceUseCase"

    override val tag: String
        get() = "VKIDOnBoarding"

    fun registerFace(
        response: ResultCallback<ZeroMap>
    ) {
         faceTokenManager.registerFace { a, e ->
             if (a!=null){
                 //success
                 response.onSuccess(a)
             } else if (e!=null) {
                 // An error with code 1119 is dropped without logging or any callback, as is a
                 // reply where both values are null, so the caller hears nothing in those cases.
                 if(e.code!=1119L) {
                     logError(e)
                     response.onError(e)
                 }
             }
         }
    }


}
