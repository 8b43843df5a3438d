package handler

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import com.caldefen.pelladex.expose.VKIDAuthRequest
import com.caldefen.pelladex.expose.VKIDManager
import com.caldefen.pelladex.expose.VKIDManagerFactory
import com.caldefen.pelladex.expose.VKIDPiiIdType
import com.caldefen.pelladex.expose.VKIDUrlConfig
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Handles channel vkeycloud_pelladex_wrapper: setUrlConfig and authorize on the VKID SDK. The manager is made here,
 * while the activity is being configured, because it registers an activity-result launcher.
 */
class ChannelCallHandler(activity: ComponentActivity) : MethodChannel.MethodCallHandler {
    private val manager: VKIDManager = VKIDManagerFactory(activity).newInstance
    private val main = Handler(Looper.getMainLooper())

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "setUrlConfig" -> {
                manager.setUrlConfig(VKIDUrlConfig(call.argument("udiAsUrl"), call.argument("tlaUrl"),
                    call.argument("vTapUrl"), call.argument("tIUrl")))
                result.success(true)
            }
            "authorize" -> manager.authorize(VKIDAuthRequest(call.argument("serviceDescription") ?: "",
                call.argument("sessionId") ?: "", call.argument("mobileId"), call.argument("authContext"),
                call.argument<String>("piiIds")?.let { VKIDPiiIdType.valueOf(it) })) { response ->
                main.post {
                    result.success(mapOf("tid" to response.tid, "jwt" to response.jwt,
                        "piiBuffer" to response.piiBuffer, "error" to response.error))
                }
            }
            else -> result.notImplemented()
        }
    }
}
