/*
 * Implements VKIDManager by running an init use case. Depending on its result, it either answers
 * the caller directly or opens VKIDMainActivity and turns that activity's result into a
 * VKIDResponse. authorize stores the response lambda in callback, which both the use-case
 * callbacks and handleActivityResult invoke, so only the lambda from the latest authorize call
 * receives results. The troubleshooting id, session token and mobile id are read from the shared
 * VKIDSession instance each time a response is built.
 */
package vkid.sdk

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.util.toJson
import app.vkid.auth.AuthenticateUseCase
import app.vkid.auth.PkiAuthUseCase
import app.vkid.init.InitUseCaseParams
import app.vkid.init.PkiSdkInitUseCase
import app.vkid.init.VKIDInitUseCase
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.pelladex.expose.VKIDAuthRequest
import com.caldefen.pelladex.expose.VKIDManager
import com.caldefen.pelladex.expose.VKIDResponse
import com.caldefen.pelladex.expose.VKIDUrlConfig
import com.caldefen.pelladex.ui.activity.VKIDMainActivity
import config.AppConfig
import vkid.model.BaseError2
import face.api.ResultCallback
import usecase.GetJwtUseCase
import vkid.session.VKIDSession

class VkidManagerImpl (context: ComponentActivity) : VKIDManager {

    private val activity: ComponentActivity = context
    private var callback: ((VKIDResponse) -> Unit)? = null
    /**
     * Creates the shared LogManager if needed, so LogManager.getInstance works for other code once
     * this object exists.
     */
    private val logManager = LogManager.getOrCreate(context)

    private val sessionStore = VKIDSession.getInstance()
    private val appConfig = AppConfig.getInstance(context)
    /**
     * The use case gets its own AuthenticateUseCase, GetJwtUseCase, PkiSdkInitUseCase and
     * PkiAuthUseCase instances, all sharing this logManager and appConfig.
     */
    private val authHandler = VKIDInitUseCase(
            context = context, params = InitUseCaseParams(
            AuthenticateUseCase(context,logManager),
            GetJwtUseCase(context,logManager),
            appConfig,
            PkiSdkInitUseCase(appConfig,logManager),
            PkiAuthUseCase(context,logManager)
        )
    )


    /**
     * AndroidX requires this registration before the activity reaches STARTED, so this object has
     * to be constructed early in the activity's lifecycle, for example in onCreate.
     */
    private val resultLauncher = context.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        handleActivityResult(result)
    }

    override fun setUrlConfig(config: VKIDUrlConfig) {
        Log.d("VKIDUrlConfig",config.toJson())
        VKIDSession.getInstance().setUrlConfig(config)
    }



    private fun handleActivityResult(result: ActivityResult) {
        val resultCode = result.resultCode

        when (resultCode) {
            60200 -> {
                // The operation completed successfully
                callback?.invoke(
                    VKIDResponse(
                    VKIDSession.getInstance().getTroubleshootingId(),
                    sessionStore.getSessionToken(),
                    sessionStore.getPiiMobileId())
                )

            }
            60201 -> {
                // Error result, optionally carrying an error code
                val errorCode = result.data?.getLongExtra("vkey.android.pelladex.ERROR_CODE", -1L)
                if (errorCode != null && errorCode != -1L) {
                    this.callback?.invoke(
                        VKIDResponse(
                            VKIDSession.getInstance().getTroubleshootingId(),
                            null, null, errorCode)
                    )
                } else {
                    this.callback?.invoke(
                        VKIDResponse(VKIDSession.getInstance().getTroubleshootingId(), null)
                    )
                }

            }
            else -> {
                // Any other result only reports the troubleshooting id
                callback?.invoke(
                    VKIDResponse(VKIDSession.getInstance().getTroubleshootingId(), null)
                )
            }
        }
    }

    override fun authorize(request: VKIDAuthRequest, response: (VKIDResponse) -> Unit) {
        Log.d("VKIDAuthRequest",request.toJson())
        callback = response

        // Start the authentication process
        logManager.setLoggerBaseUrl3( VKIDSession.getInstance().getTlaUrl())
        logManager.logBuildInfo()
        authHandler.start(request, object : ResultCallback<Pair<Int, Any?>> {
            override fun onSuccess(result: Pair<Int, Any?>) {
                logManager.syncLogs();
                // For result code 60204, the second value of the pair, turned into a string, goes
                // out as the token and the UI is skipped. Any other code opens VKIDMainActivity
                // with the request and the whole pair.
                if (result.first == 60204) {
                    val sessionStore = VKIDSession.getInstance()
                    callback?.invoke(
                        VKIDResponse(
                            sessionStore.getTroubleshootingId(),
                            result.second?.toString(),
                            sessionStore.getPiiMobileId()
                        )
                    )
                    return
                }
                resultLauncher.launch(VKIDMainActivity.createIntent(activity, request, result))
            }

            override fun onError(error: BaseError2) {
                // Handle error scenario
                var err = "code: ${error.code}," +
                    " name: ${error.name}," +
                    " details: ${error.debugMessage}"
                // The error is flattened into one string of code, name and details, written to the
                // Android log and VosWrapper, and synced before the caller receives the error
                // code.
                logManager.logError(authHandler.tag,authHandler.title,err);
                callback?.invoke(
                    VKIDResponse(
                        VKIDSession.getInstance().getTroubleshootingId(),
                        null,
                        null,
                        error.code
                    )
                )
            }


        })
    }
}
