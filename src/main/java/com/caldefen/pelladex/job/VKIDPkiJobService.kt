/*
 * Runs a one-shot background job that registers the device for PKI: it fetches a token, saves it,
 * acknowledges it, validates its serial and sends a registration acknowledgement. onStartJob
 * builds the use cases and runs runPkiTask on an IO coroutine. It then writes the returned attempt
 * count back to the session and calls jobFinished. onStopJob cancels that coroutine scope. The
 * count is read from the session first and rises by one only when a step in the chain fails
 * without throwing. The companion's schedule enqueues the job so it runs only when a network is
 * available.
 */
package com.caldefen.pelladex.job

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.app.job.JobService
import com.caldefen.android.internal.vguard.util.Log
import config.AppConfig
import app.vkid.init.PkiSdkInitUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import vkid.sdk.LogManager
import app.vkid.pki.PkiGetTokenUseCase
import app.vkid.pki.PkiRegistrationAckUseCase
import app.vkid.pki.PkiTokenAckUseCase
import app.vkid.request.PkiRegistrationAckRequest
import app.vkid.request.PkiTokenAckRequest
import app.vkid.request.PkiTokenRequest
import vkid.session.PreferenceManager
import vkid.session.VKIDSession
import usecase.ClearUserDataUseCase
import app.util.toJson
import app.util.toHexString
import vkey.android.vos.VosWrapper

class VKIDPkiJobService : JobService() {

    /**
     * Owns the coroutine launched by onStartJob; cancelling it in onStopJob makes the ensureActive
     * checks in runPkiTask throw a CancellationException.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Returning true tells the system the work continues asynchronously, so the job stays active
     * until jobFinished is called from the coroutine.
     */
    override fun onStartJob(jp: JobParameters): Boolean {
        val appConfig = AppConfig.getOrCreate(applicationContext)
        val logManager = LogManager.getOrCreate(applicationContext)
        val pkiSdkInitUseCase = PkiSdkInitUseCase(appConfig, logManager)

        scope.launch {
            val pkiGetTokenUseCase = PkiGetTokenUseCase(applicationContext, logManager)
            val pkiTokenAckUseCase = PkiTokenAckUseCase(applicationContext, logManager)
            val pkiRegistrationAckUseCase = PkiRegistrationAckUseCase(applicationContext, logManager)
            val preferenceManager: PreferenceManager =
                PreferenceManager.getOrCreate(applicationContext)
            val clearUserDataUseCase = ClearUserDataUseCase(preferenceManager, appConfig)
            val updatedAttemptCount = runPkiTask(
                appConfig,
                pkiSdkInitUseCase,
                pkiGetTokenUseCase,
                pkiTokenAckUseCase,
                pkiRegistrationAckUseCase,
                clearUserDataUseCase
            )
            Log.d("VKIDPkiManager", "updated pki attempt count: $updatedAttemptCount")
            VKIDSession.getOrCreate().updateUserInfo(
                pkiAttemptCount = updatedAttemptCount
            )
            // Passing false asks the system not to reschedule this run; failures are tracked only
            // through the stored attempt count.
            jobFinished(jp, false)
        }


        return true
    }

    private fun readAttemptCount(): Int {
        return VKIDSession.getOrCreate().getPkiAttemptCount()
    }

    private suspend fun runPkiTask(
        appConfig: AppConfig,
        pkiSdkInitUseCase: PkiSdkInitUseCase,
        pkiGetTokenUseCase: PkiGetTokenUseCase,
        pkiTokenAckUseCase: PkiTokenAckUseCase,
        pkiRegistrationAckUseCase: PkiRegistrationAckUseCase,
        clearUserDataUseCase: ClearUserDataUseCase,
    ) = coroutineScope {
        // The result starts from the stored count, so if the stored value is 2 and the token
        // request returns null, 3 is returned and saved.
        var attemptCounter: Int = readAttemptCount()
        try {
            if (!isConfigured(pkiSdkInitUseCase)) {
                // Missing keys, a null SDK from init, or an already registered session all end the
                // task with the count unchanged.
                return@coroutineScope attemptCounter
            }

            // Initialize PKI SDK
            val pkiSdk = pkiSdkInitUseCase.execute().first ?: return@coroutineScope attemptCounter

            // Continue lifecycle flow if PKI SDK is successfully initialized
            val vkidSession = VKIDSession.getOrCreate()
            if (vkidSession.isPkiRegistered()) {
                return@coroutineScope attemptCounter
            }

            // Check the stored PKI token serial before requesting a new token
            clearUserDataUseCase.checkPkiToken(vkidSession.getPkiTokenSerial())
            ensureActive()

            // The request carries the session's troubleshooting id and the device fingerprint hash
            // encoded as hex.
            val pkiTokenRequest =
                PkiTokenRequest(VKIDSession.getOrCreate().getTroubleshootingId(), VosWrapper.getInstance(applicationContext).getDeviceFingerprintHash().toHexString())
            val pkiTokenResponse = pkiGetTokenUseCase.execute(pkiTokenRequest).first
            if (pkiTokenResponse != null) {
                ensureActive()
                val saveResult =
                    appConfig.saveTokenInfo(
                        pkiTokenResponse.firmware.toJson(),
                        pkiTokenResponse.tokenSerial,
                        pkiTokenResponse.aPin
                    )

                // The serial is recorded in the session only after appConfig reports that the
                // token info was saved.
                if (saveResult) {
                    vkidSession.updateUserInfo(pkiTokenSerial = pkiTokenResponse.tokenSerial)

                    ensureActive()
                    val pkiTokenAckRequest = PkiTokenAckRequest(
                        status = "Success",
                        tokenSerial = pkiTokenResponse.tokenSerial,
                        troubleshootingId = VKIDSession.getOrCreate().getTroubleshootingId(),
                        dfp = VosWrapper.getInstance(applicationContext).getDeviceFingerprintHash().toHexString()
                    )

                    val pkiAckResult: Boolean? =
                        pkiTokenAckUseCase.execute(pkiTokenAckRequest).first

                    // Any non-null ack, true or false, lets the flow go on to serial validation;
                    // only null counts as a failure here.
                    if (pkiAckResult != null) {
                        ensureActive()
                        // Validate token serial
                        if (appConfig.validateSerial(pkiTokenAckRequest.tokenSerial ?: "")) {
                            // Get PKI Ack Code
                            ensureActive()
                            // The ack code comes from appConfig only after the serial has passed
                            // validation.
                            val ackCode = appConfig.fetchPkiAckCode()

                            ensureActive()
                            val pkiAckRequest = PkiRegistrationAckRequest(
                                ackCode,
                                pkiTokenAckRequest.tokenSerial ?: ""
                            )
                            // A null registration result is treated as false, so it counts as a
                            // failed attempt.
                            val ackResult: Boolean =
                                pkiRegistrationAckUseCase.execute(pkiAckRequest).first ?: false

                            // A successful registration ack leaves the count as it was read.
                            if (!ackResult) {
                                attemptCounter++
                            }
                        } else {
                            attemptCounter++
                        }
                    } else {
                        attemptCounter++
                    }

                } else {
                    attemptCounter++
                }
            } else {
                attemptCounter++
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        return@coroutineScope attemptCounter
    }

    /**
     * Check if all keys are configured prior to PKI registration
     *
     * @return Boolean value depending on key configuration check
     */
    private fun isConfigured(pkiSdkInitUseCase: PkiSdkInitUseCase): Boolean {
        val clientId = pkiSdkInitUseCase.clientId
        val serverUrl = pkiSdkInitUseCase.serverUrl

        // Both values must be non-null and non-empty; either being blank skips the whole task.
        return !clientId.isNullOrEmpty() && !serverUrl.isNullOrEmpty()
    }

    override fun onStopJob(parameters: JobParameters?): Boolean {
        scope.cancel()
        // Returning false tells the system not to retry the job after it was stopped; the
        // cancelled chain records no extra failure.
        return false
    }

    companion object {
        /** Asks the system to run the PKI token job once the device is online. */
        fun schedule(context: Context) {
            // The job id is the hash of the class name, so each call uses the same id and replaces
            // any pending job of this service instead of queueing another one.
            val job = JobInfo.Builder(VKIDPkiJobService::class.java.name.hashCode(), ComponentName(context, VKIDPkiJobService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build()
            context.getSystemService(JobScheduler::class.java).schedule(job)
        }
    }
}
