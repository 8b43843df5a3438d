package com.example.vkey_voscloud_flutter

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.caldefen.cloud.vkeyapp.R

import app.appstate.AppStateStreamHandler
import handler.ChannelCallHandler

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugins.GeneratedPluginRegistrant

class DevelopMainActivity: FlutterFragmentActivity() {

    /**
     * To store pending result.
     */
    private var pendingResult: Result? = null

    /**
     * Forwards the app state to flutter.
     */
    private val lifecycleHelper = AppStateStreamHandler()

    /**
     * Use with checkPushPermission method
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
            // The launcher is registered while the activity is being constructed because androidx
            // only allows registration before the activity reaches STARTED. Registering it later
            // in a call handler would throw.
            isGranted -> onPermissionResult(isGranted)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Plugins are registered before the custom channels below are set up on the same
        // messenger.
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        val binaryMessenger: BinaryMessenger = flutterEngine.dartExecutor.binaryMessenger

        // region listener app state
        lifecycleHelper.register(binaryMessenger)
        // endregion

        // region VKey Id
        val pellaDexWrapper =
            MethodChannel(binaryMessenger, "vkeycloud_pelladex_wrapper")
        // The handler receives this activity as its context for the vkeycloud_pelladex_wrapper
        // channel.
        val channelCallHandler = ChannelCallHandler(this)
        pellaDexWrapper.setMethodCallHandler(channelCallHandler)
        // endregion

        // region sender
        // input: string | output : Dynamic
        MethodChannel(
            binaryMessenger,
            "com.caldefen.cloud.vkeyapp.channel"
        ).setMethodCallHandler { call, result -> handleMethodCall(call, result) }
        // endregion sender
    }

    override fun onResume() {
        super.onResume()
        // Flutter is told the app is active on resume but inactive only on stop. A paused but
        // still visible activity therefore stays active.
        lifecycleHelper.notifyActive()
    }

    override fun onStop() {
        super.onStop();
        lifecycleHelper.notifyInactive()
    }

    /**
     * This method handle all the call received from flutter.
     * @param call Contain information from flutter
     * @param result Use for the method to send result back to flutter
     */
    private fun handleMethodCall(call: MethodCall, result: Result) {
        // Each call overwrites the stored result, so only the most recent call's result is kept.
        pendingResult = result
        // onBackPress sends the whole task to the background instead of finishing the activity.
        when (call.method) {
            "checkPushPermission" -> {
                setupNotifications()
                result.success(null)
            }
            "getSimCountryCode" -> getSimCountryCode(result)
            "onBackPress" -> {
                moveTaskToBack(true)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Creates the notification channel and, on Android 13 and above, asks for the
     * notification permission.
     */
    private fun setupNotifications() {
        // Create notification channel for Android O and above device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel with an existing id keeps the importance the user chose.
            // Repeated checkPushPermission calls are therefore harmless.
            val channel = NotificationChannel(getString(R.string.default_notification_channel_id),
                "VSA Push Channel",
                NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "VSA Push Channel"
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Ask for notification permission for Android 13 and above devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // An already granted permission needs no further action.
            when (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")) {
                PackageManager.PERMISSION_GRANTED -> {
                }

                /**
                 * If a rationale should be shown, a Toast message is shown instead of asking again.
                 */
                else -> if (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    // A rationale is due after an earlier denial, so the user is not prompted
                    // again.
                    Toast.makeText(this, "OK then, app will not push notification for you", Toast.LENGTH_LONG).show()
                } else {
                    // The outcome arrives in onPermissionResult, which ignores it.
                    permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                }
            }
        }
    }

    /**
     * Use with checkPushPermission method
     */
    private fun onPermissionResult(isGranted: Boolean) {
        // currently no need to handle the permission result.
    }

    /**
     * Get country code for device
     */
    private fun getSimCountryCode(result: Result) {
        try {
            val manager =
                this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // This is a lowercase two-letter ISO country code, e.g. "us".
            val simCountryIso = manager.simCountryIso
            result.success(simCountryIso)
        } catch (e: Exception) {
            // Any failure is reported to Flutter with error code "-1".
            result.error("-1", "Failed to get SIM country ISO", null)
        }
    }

    companion object
}
