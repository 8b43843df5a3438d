package com.galrilio.external

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property defaults to "" and is non-null, so any text never assigned reads as empty rather
 * than null. Because every parameter has a default, Kotlin also generates a no-argument
 * constructor on the JVM. Each annotation string is separate from its property name: renaming a
 * property leaves the string unchanged, and strings such as "FaceThelight" and "Strongshadows"
 * keep their own casing. "Continue" is held in continueText because continue is a hard keyword in
 * Kotlin. The properties are var, so they can be changed after construction.
 */
data class TranslationText(
    @field:c_2("PreFlightCheckTitle") var preFlightCheckTitle: String = "",
    @field:c_2("FaceRegistrationTitle") var faceRegistrationTitle: String = "",
    @field:c_2("ConditionsVerifying") var conditionsVerifying: String = "",
    @field:c_2("LightingCheck") var lightingCheck: String = "",
    @field:c_2("FaceCheck") var faceCheck: String = "",
    @field:c_2("GlassesCheck") var glassesCheck: String = "",
    @field:c_2("CenterFace") var centerFace: String = "",
    @field:c_2("BringFaceIntoView") var bringFaceIntoView: String = "",
    @field:c_2("FaceShouldFitInside") var faceShouldFitInside: String = "",
    @field:c_2("FaceShouldFillInside") var faceShouldFillInside: String = "",
    @field:c_2("MoveAway") var moveAway: String = "",
    @field:c_2("MoveCloser") var moveCloser: String = "",
    @field:c_2("UnblockYourFace") var unblockYourFace: String = "",
    @field:c_2("PreparingAnonymousSearch") var preparingAnonymousSearch: String = "",
    @field:c_2("FaceThelight") var faceThelight: String = "",
    @field:c_2("TooMuchLight") var tooMuchLight: String = "",
    @field:c_2("MoveToBrighter") var moveToBrighter: String = "",
    @field:c_2("FaceUniqueness") var faceUniqueness: String = "",
    @field:c_2("IncreaseLight") var increaseLight: String = "",
    @field:c_2("Strongshadows") var strongshadows: String = "",
    @field:c_2("TurnFaceToCenter") var turnFaceToCenter: String = "",
    @field:c_2("HoldPhoneAtEyeLevel") var holdPhoneAtEyeLevel: String = "",
    @field:c_2("ShowOneFaceOnly") var showOneFaceOnly: String = "",
    @field:c_2("LightNeeded") var lightNeeded: String = "",
    @field:c_2("RemoveTheShadows") var removeTheShadows: String = "",
    @field:c_2("Continue") var continueText: String = "",
    @field:c_2("FaceRecovery") var faceRecovery: String = "",
    @field:c_2("RemoveGlasses") var removeGlasses: String = "",
    @field:c_2("RemoveGlassesDescription") var removeGlassesDescription: String = "",
    @field:c_2("RemoveSunglasses") var removeSunglasses: String = "",
    @field:c_2("RemoveSunglassesDescription") var removeSunglassesDescription: String = "",
    @field:c_2("ToolTipTitle") var toolTipTitle: String = "",
    @field:c_2("ToolTipText") var toolTipText: String = "",
    @field:c_2("FaceMask") var faceMask: String = "",
    @field:c_2("FaceMaskDescription") var faceMaskDescription: String = "",
    @field:c_2("AskForRegistrationDiscard") var askForRegistrationDiscard: String = "",
    @field:c_2("OK") var ok: String = "",
    @field:c_2("Cancel") var cancel: String = "",
    @field:c_2("FaceVerification") var faceVerification: String = "",
    @field:c_2("Step1") var step1: String = "",
    @field:c_2("Step2") var step2: String = "",
    @field:c_2("GotIt") var gotIt: String = "",
    @field:c_2("PhoneVerticalGuide") var phoneVerticalGuide: String = "",
    @field:c_2("PhoneVerticalTitle") var phoneVerticalTitle: String = "",
    @field:c_2("BadQuality") var badQuality: String = "",
    @field:c_2("MoveToGoodCondition") var moveToGoodCondition: String = "",
)
