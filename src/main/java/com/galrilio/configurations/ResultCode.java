/*
 * Lists result codes, each constant carrying a fixed integer exposed through getValue; ZBOK is
 * 1000 and every other value lies between 1002 and 1355.
 */
package com.galrilio.configurations;

public enum ResultCode {
   ZBRegisterNoPublicCode(1012), ZBRegisterInProgress(1066), ZBNoZeroMapInsert(1041), ZBNotAuthenticated(
      1045), ZBNoZeroVaultInsert(1049), ZBWrongLicenceFormat(1051), ZBLicenceExpired(
      1053), ZBLicenceModified(1055), ZBRegisterUserCanceled(1119), ZBInvalidKeyscope(
      1131), ZBInvalidSignData(1133), ZBRecoveryRecoveryVerifyFailed(1117), ZBRecoveryRecoveryUnknownError(
      1115), ZBRecoveryRecoveryMapNotFound(1113), ZBRecoveryTooManyMatch(1112), ZBRecoveryUserNotFound(
      1111), ZBRegisterSearchDisabled(1127), ZBRecoveryMapSuccess(1110), ZBRegisterSearchWrongFlow(
      1109), ZBRegisterInvalidUserUUID(1105), ZBRegisterSearchTimeout(1103), ZBRegisterUserExisted(
      1101), ZBRegisterSearchFailed(1099), ZBRegisterLivenessFailed(
      1097), ZBRegisterLightingFailed(1127), ZBRegisterGlassesFailed(
      1129), ZBRegisterLivenessPassed(1355), ZBRegisterTimeOut(1095), ZBFaceCompensationFailed(
      1063), ZBFaceCompensationOK(1062), ZBRegisterLivenessFailTimeOut(
      1093), ZBRegisterSearchSuccess(1052), ZBFaceRegisteredSuccess(1050), ZBFaceVerifyOK(
      1038), ZBFaceVerifyFailed(1024), ZBFaceVerifyProgressFailed(
      1124), ZBFaceVerifyTimeOut(1125), ZBResultInitInvalidCustomerKey(
      1013), ZBSDKNotInit(1004), ZBSDKIDRNDInitFailed(1003), ZBSDKRocInitFailed(1002), ZBSDKRocLicenceExpired(
      1007), ZBSDKInitLicenseEmpty(1006), ZBOK(1000), ZBCardIDVerifyOK(
      1036), ZBIDCardVerifyFailed(1037), ZBCpuNotSupport(1027), ZBRegisterInvalidFaceImage(
      1039), ZBDeviceIsNotVertical(1063), ZBDidInit(1005), ZBSDKInitConfigError(
      1059), ZBSDKInitializationBroken(1061), ZBSDKQuantumCryptInitFailed(
      1157), ZBPermissionDenied(1155);

   /**
    * Set once per constant by the constructor, so a constant's number cannot change at runtime.
    */
   private final int value;

   ResultCode(int value) {
      this.value = value;
   }

   /**
    * Returns the numeric code, which is unrelated to ordinal(): declaration order does not follow
    * the numbers, so ZBRegisterNoPublicCode has ordinal 0 but value 1012, and ZBRegisterInProgress
    * (1066) comes before ZBNoZeroMapInsert (1041).
    */
   public final int getValue() {
      return this.value;
   }
}
