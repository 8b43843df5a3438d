/*
 * Holds the app's internal configuration with per-field defaults, plus three per-stage
 * configurations that loadData fills in. loadData builds the pre-registration, registration and
 * verification configurations from defaultConfigurations and passes each one, with its JSON
 * object, to updateOverWriteDataFromJson. It then sets the fields it reads directly from that
 * JSON. The three stage fields stay null until loadData runs, so callers must load before reading
 * them.
 */
package com.galrilio.internal.data.model.zfinternalconfig

import com.galrilio.RocLoad

import org.json.JSONObject

data class ZFInternalConfig(
    var version : String? = null,
    var customer : String? = null,
    var rocLicenseURL : String = RocLoad.ROC_LIC_INTERNAL_DEMO_APP,
    var defaultConfigurations : DefaultConfigurations = DefaultConfigurations(),
    var enableZeroSearch : Boolean = false,
    var enableLiveness : Boolean = true,
    var eventLog : EventLog = EventLog(),
    var customerUUID : String = "",
    var recovery : Recovery = Recovery(),
    var verticalCheck : VerticalCheck = VerticalCheck(),
    var preventScreenRecord : PreventScreenRecord = PreventScreenRecord(),

    ) {

    /**
     * These three fields are declared in the class body rather than the constructor, so the data
     * class leaves them out of equals, hashCode, toString and copy.
     */
    var preregistrationConfigurations: PreRegistrationConfigurations? = null

    var registrationConfigurations: RegistrationConfigurations? = null

    var verificationConfigurations: VerificationConfigurations? = null

    fun loadData(
        preregistrationConfigurationsDto: JSONObject,
        registrationConfigurationsDto: JSONObject,
        verificationConfigurationsDto: JSONObject
    ) {
        // Each stage starts from the same defaultConfigurations instance, and each call replaces
        // any stage objects built earlier.
        preregistrationConfigurations = PreRegistrationConfigurations(defaultConfigurations)
        registrationConfigurations = RegistrationConfigurations(defaultConfigurations)
        verificationConfigurations = VerificationConfigurations(defaultConfigurations)

        preregistrationConfigurations?.let {
            updateOverWriteDataFromJson(it, preregistrationConfigurationsDto)
        }
        // org.json getInt and getDouble throw JSONException when a key is missing or not numeric.
        // That stops loadData midway and leaves the stage objects partly filled.
        preregistrationConfigurations?.numOfLightingAcceptedFrames = preregistrationConfigurationsDto.getInt("numOfLightingAcceptedFrames")
        preregistrationConfigurations?.numOfLivenessAcceptedFrames = preregistrationConfigurationsDto.getInt("numOfLivenessAcceptedFrames")

        registrationConfigurations?.let {
            updateOverWriteDataFromJson(it, registrationConfigurationsDto)
        }
        registrationConfigurations?.numOfProgressSteps = registrationConfigurationsDto.getInt("numOfProgressSteps")
        // getJSONObject throws if dynamicRegistration is absent or not an object. Its five values
        // go by position into the DynamicRegistration constructor, so their order must match its
        // parameters.
        val dynamicRegistrationDto = registrationConfigurationsDto.getJSONObject("dynamicRegistration")
        val dynamicRegistration = DynamicRegistration(
            dynamicRegistrationDto.getBoolean("enable"),
            dynamicRegistrationDto.getDouble("motionSensibility"),
            dynamicRegistrationDto.getInt("minLottieDisplayingTime"),
            dynamicRegistrationDto.getInt("maxLottieDisplayingTime"),
            dynamicRegistrationDto.getInt("delayTimeBetweenTwoDisplays"),
        )
        registrationConfigurations?.dynamicRegistration = dynamicRegistration
        registrationConfigurations?.progressScoreThreshold = registrationConfigurationsDto.getDouble("progressScoreThreshold")
        // The JSON key read here is fallbackRegistration with a lowercase b, unlike the local
        // variable name.
        val fallBackRegistrationDto = registrationConfigurationsDto.getJSONObject("fallbackRegistration")
        val fallbackRegistration = FallbackRegistration(
            fallBackRegistrationDto.getBoolean("enable"),
            fallBackRegistrationDto.getInt("numOfAcceptedFrames"),
        )
        registrationConfigurations?.fallbackRegistration = fallbackRegistration
        val checkLivenessRandomlyDto = registrationConfigurationsDto.getJSONObject("checkLivenessRandomly")
        val checkLivenessRandomOnly = CheckLivenessRandomOnly(
            checkLivenessRandomlyDto.getBoolean("enable"),
            checkLivenessRandomlyDto.getInt("randomStep"),
            checkLivenessRandomlyDto.getInt("numOfAttempt"),
        )
        // Random liveness checks are always enabled, whatever the received value
        checkLivenessRandomOnly.enable = true
        registrationConfigurations?.checkLivenessRandomly = checkLivenessRandomOnly

        verificationConfigurations?.let {
            updateOverWriteDataFromJson(it, verificationConfigurationsDto)
        }
        // Verification reads only scoreThreshold directly; its other values come from the defaults
        // and updateOverWriteDataFromJson.
        verificationConfigurations?.scoreThreshold = verificationConfigurationsDto.getDouble("scoreThreshold")
    }
}
