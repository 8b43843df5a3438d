/*
 * Holds the display strings for a face-check and face-registration flow, with one String property
 * per text key, filled by Gson from a JSON object whose member names match the SerializedName
 * values. Every property is a var and starts as an empty string, so a key missing from the JSON
 * leaves its text empty rather than null. The data class also gives value equality and copy for
 * whole sets of texts.
 */
package com.galrilio.external

import com.google.gson.annotations.SerializedName

data class TranslationText(
    @field:SerializedName("PreFlightCheckTitle") var preFlightCheckTitle: String = "",
    @field:SerializedName("FaceRegistrationTitle") var faceRegistrationTitle: String = "",
    @field:SerializedName("ConditionsVerifying") var conditionsVerifying: String = "",
    @field:SerializedName("LightingCheck") var lightingCheck: String = "",
    @field:SerializedName("FaceCheck") var faceCheck: String = "",
    @field:SerializedName("GlassesCheck") var glassesCheck: String = "",
    @field:SerializedName("CenterFace") var centerFace: String = "",
    @field:SerializedName("BringFaceIntoView") var bringFaceIntoView: String = "",
    @field:SerializedName("FaceShouldFitInside") var faceShouldFitInside: String = "",
    @field:SerializedName("FaceShouldFillInside") var faceShouldFillInside: String = "",
    @field:SerializedName("MoveAway") var moveAway: String = "",
    @field:SerializedName("MoveCloser") var moveCloser: String = "",
    @field:SerializedName("UnblockYourFace") var unblockYourFace: String = "",
    @field:SerializedName("PreparingAnonymousSearch") var preparingAnonymousSearch: String = "",
    @field:SerializedName("FaceThelight") var faceThelight: String = "",
    @field:SerializedName("TooMuchLight") var tooMuchLight: String = "",
    @field:SerializedName("MoveToBrighter") var moveToBrighter: String = "",
    @field:SerializedName("FaceUniqueness") var faceUniqueness: String = "",
    @field:SerializedName("IncreaseLight") var increaseLight: String = "",
    @field:SerializedName("Strongshadows") var strongshadows: String = "",
    @field:SerializedName("TurnFaceToCenter") var turnFaceToCenter: String = "",
    @field:SerializedName("HoldPhoneAtEyeLevel") var holdPhoneAtEyeLevel: String = "",
    @field:SerializedName("ShowOneFaceOnly") var showOneFaceOnly: String = "",
    @field:SerializedName("LightNeeded") var lightNeeded: String = "",
    @field:SerializedName("RemoveTheShadows") var removeTheShadows: String = "",
    @field:SerializedName("Continue") var continueText: String = "",
    @field:SerializedName("FaceRecovery") var faceRecovery: String = "",
    @field:SerializedName("RemoveGlasses") var removeGlasses: String = "",
    @field:SerializedName("RemoveGlassesDescription") var removeGlassesDescription: String = "",
    @field:SerializedName("RemoveSunglasses") var removeSunglasses: String = "",
    @field:SerializedName("RemoveSunglassesDescription") var removeSunglassesDescription: String = "",
    @field:SerializedName("ToolTipTitle") var toolTipTitle: String = "",
    @field:SerializedName("ToolTipText") var toolTipText: String = "",
    @field:SerializedName("FaceMask") var faceMask: String = "",
    @field:SerializedName("FaceMaskDescription") var faceMaskDescription: String = "",
    @field:SerializedName("AskForRegistrationDiscard") var askForRegistrationDiscard: String = "",
    @field:SerializedName("OK") var ok: String = "",
    @field:SerializedName("Cancel") var cancel: String = "",
    @field:SerializedName("FaceVerification") var faceVerification: String = "",
    @field:SerializedName("Step1") var step1: String = "",
    @field:SerializedName("Step2") var step2: String = "",
    @field:SerializedName("GotIt") var gotIt: String = "",
    @field:SerializedName("PhoneVerticalGuide") var phoneVerticalGuide: String = "",
    @field:SerializedName("PhoneVerticalTitle") var phoneVerticalTitle: String = "",
    @field:SerializedName("BadQuality") var badQuality: String = "",
    @field:SerializedName("MoveToGoodCondition") var moveToGoodCondition: String = "",
)
