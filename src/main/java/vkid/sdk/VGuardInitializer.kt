/*
 * Drives a two-stage V-Guard startup and reports the outcome through a ResultCallback. start
 * stores the callback, registers one receiver for several local broadcast actions, and asks
 * VGuardFactory to build V-Guard. A VOS_READY broadcast with a non-negative firmware code fetches
 * the VGuard instance and marks VOS ready. A later status broadcast sets the init flag and calls
 * onSuccess only when both flags are true. Failure paths, including errors V-Guard reports to this
 * class as its VGExceptionHandler, go through handleException, which unregisters the receiver,
 * destroys V-Guard and calls onError.
 */
package vkid.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.android.vguard.ActivityLifecycleHook
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.caldefen.android.vguard.VGExceptionHandler
import com.caldefen.android.vguard.VGuard
import com.caldefen.android.vguard.VGuardBroadcastReceiver
import com.caldefen.android.vguard.VGuardFactory
import vkid.model.BaseError2
import vkid.model.VGuardError
import vkid.model.VosError
import face.api.ResultCallback

class VGuardInitializer(
    private val activity: Activity
) : VGExceptionHandler {

    private var callback: ResultCallback<Any?>? = null
    // Flags for tracking initialization status
    private var vosReady = false
    private var vguardInitialized = false
    private var vGuard: VGuard? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Pulls the "code" field out of a JSON message: for {"code":20035} it returns "20035", which
     * parseErrorCode later turns into 20035L. A null message or a body Gson cannot parse yields
     * null.
     */
    private fun parseCode(message: String?): String? {
        return if (message == null) {
            null
        } else {
            try {
                val jsonObject =
                    Gson().fromJson(message, JsonObject::class.java)
                jsonObject["code"].toString()
            } catch (exception: Exception) {
                null
            }
        }
    }

    // Custom BroadcastReceiver to handle different actions
    private val statusReceiver = object : VGuardBroadcastReceiver(activity) {
        override fun onReceive(context: Context, intent: Intent?) {
            super.onReceive(context, intent)
            // A null intent or action becomes an empty string, which matches no branch;
            // PROFILE_LOADED, SCAN_COMPLETE and Finish also fall through and are only logged.
            val intentAction = intent?.action ?: ""
            Log.d("VKIDInit", "vGuardBroadcastReceiver: intent Action: $intentAction")

            when (intentAction) {
                "vkey.android.vguard.status" -> {
                    intent?.let {
                        if (it.hasExtra("vkey.android.vguard.init_status")) {
                            setInitStatus(it.getBooleanExtra("vkey.android.vguard.init_status", false))
                            // A true status that arrives before VOS_READY has set vosReady still
                            // takes the error path, with the message's code (or null) as the
                            // exception text.
                            if ((isVguardInitialized()) && (isVosReady())){
                                callback?.onSuccess(null);
                            } else {
                                handleException(Exception(parseCode(it.getStringExtra("vkey.android.vguard.message"))))
                            }
                        }
                    }
                }
                "vkey.android.vguard.VOS_READY" -> {
                    // A missing extra defaults to 0, which counts as success.
                    setVosReady(handleFirmwareCode(intent?.getLongExtra("vkey.android.vguard.FIRMWARE_RETURN_CODE", 0L) ?: 0L))
                }
            }
        }
    }

    private fun handleFirmwareCode(firmwareReturnCode: Long): Boolean {
        Log.d("VKIDInit", "firmwareReturnCode : $firmwareReturnCode")

        // A code of -3, for example, gives a VosError with code -3 and the message "start v-os
        // failed: -3", tears everything down and leaves vosReady false.
        return if (firmwareReturnCode < 0) {
            val error = VosError().apply {
                code = firmwareReturnCode
                debugMessage = "start v-os failed: $code"
            }
            handleException(error)
            false
        } else {
            initVGuard()
            true
        }
    }



    // Unregisters the broadcast receiver and destroys V-Guard
    private fun unregisterAndDestroy() {
        Log.d("VKIDInit", "lifecycle : onDestroy")

        localBroadcastManager?.let {
            it.unregisterReceiver(statusReceiver)
            Log.d("VKIDInit", "lifecycle : Unregistering Broadcast Receive")
        }

        Log.d("VKIDInit", "onDestroy : Destroying VKIDVGuardManager")
        vGuard?.destroy()
        // initVGuard only acts while vGuard is null, so clearing the field lets a later call fetch
        // an instance again.
        vGuard = null
    }

    private fun initVGuard() {
        if (vGuard == null) {
            vGuard = VGuardFactory.getInstance()
            ActivityLifecycleHook(vGuard)
            vGuard?.setVGExceptionHandler(this)
        }
    }

    // Start method to initialize VGuard with settings
    fun start(builder: VGuardFactory.Builder, callback: ResultCallback<Any?>?) {
        this.callback = callback;

        // Register various broadcast receivers
        val localBroadcastManager = LocalBroadcastManager.getInstance(activity).apply {
            // Registration happens before the factory call below, so broadcasts raised while
            // V-Guard starts already reach statusReceiver.
            registerReceiver(statusReceiver, IntentFilter("vkey.android.vguard.PROFILE_LOADED"))
            registerReceiver(statusReceiver, IntentFilter("vkey.android.vguard.status"))
            registerReceiver(statusReceiver, IntentFilter("vkey.android.vguard.SCAN_COMPLETE"))
            registerReceiver(statusReceiver, IntentFilter("vkey.android.vguard.Finish"))
            registerReceiver(statusReceiver, IntentFilter("vkey.android.vguard.VOS_READY"))
        }
        this.localBroadcastManager = localBroadcastManager

        try {
            if (vGuard == null) {
                // The returned VGuard is not stored here; the field is filled later by initVGuard
                // once VOS_READY arrives.
                VGuardFactory().getVGuard(activity, builder.setVGExceptionHandler(this))
            }
        } catch (exception: Exception) {
            handleException(exception)
        }
    }

    override fun handleException(e: java.lang.Exception?) {
        unregisterAndDestroy()
        vguardInitialized = false
        // BaseError2 instances, such as the VosError from handleFirmwareCode, pass through
        // unchanged; anything else is wrapped in a VGuardError whose code comes from the exception
        // message.
        val error = if (e is BaseError2) e else VGuardError().apply {
            code = parseErrorCode(e)
            debugMessage = "start v-guard failed, $code"
        }
        callback?.onError(error)
    }

    fun setThreatIntelligenceUrl(tiServerUrl: String?) {
        // Has no effect until VOS_READY has produced a VGuard, because the call is skipped while
        // vGuard is null.
        vGuard?.setThreatIntelligenceServerURL(tiServerUrl)
    }

    // Falls back to the SDK error code when the message is missing or not a number
    private fun parseErrorCode(e: java.lang.Exception?): Long = if (e == null) {
        40202L
    } else {
        try {
            e.message?.toLong() ?: 40202L
        } catch (exception: Exception) {
            Log.e("VKIDInit","handleException : ${exception.message ?: ""}")
            40202L
        }
    }

    fun setVosReady(vosReady : Boolean) {
        this.vosReady = vosReady;
    }

    fun isVosReady() : Boolean {
        return this.vosReady;
    }

    fun setInitStatus(init : Boolean) {
        this.vguardInitialized = init;
    }

    fun isVguardInitialized() : Boolean{
        return this.vguardInitialized
    }

    fun getVGuard() : VGuard? {
        return this.vGuard;
    }
}
