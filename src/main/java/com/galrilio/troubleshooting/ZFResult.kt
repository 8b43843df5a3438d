/*
 * ZFResult holds one face-operation outcome, with device details and an event detail, and turns it
 * into JSON for logging and reporting. toJSonString first fills in a missing event subtype on this
 * object. It then builds a copy with its own event detail, drops the metadata sections that don't
 * fit the subtype, and serializes the copy. printLog and reportError both rely on this JSON path.
 */
package com.galrilio.troubleshooting

import android.content.Context
import android.os.Build
import com.google.gson.GsonBuilder
import com.galrilio.GalriLioFactory
import com.galrilio.configurations.ResultCode
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DLog
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Defaults are evaluated per instance at construction, so each new object captures the timestamp
 * and Build values current at that moment.
 */
data class ZFResult(
    @JsonKey("unixtimestamp")
    var unixTimeStamp: Long = Utils.getUTCTimeStamp() / 1000,
    @JsonKey("sdkVersion")
    var sdkVersion: String = "1.8.6",
    @JsonKey("customerUUID")
    var customerUUID: String = "",
    @JsonKey("anonymousDeviceID")
    var anonymousDeviceID: String = "",
    @JsonKey("deviceType")
    var deviceType: String = "mobile phone",
    @JsonKey("deviceOS")
    var deviceOS: String = "Android ${Build.VERSION.RELEASE} - SDK:${Build.VERSION.SDK_INT}",
    @JsonKey("customerMessage")
    var customerMessage: String = "",
    @JsonKey("isAutoReporting")
    var isAutoReporting: Boolean = false,
    @JsonKey("type")
    var type: String = "RegistrationError",
    @JsonKey("errorCode")
    var errorCode: Int = 0,
    @JsonKey("eventDetail")
    var eventDetail: EventDetail = EventDetail()
) {
  /**
   * Body properties sit outside the constructor, so Kotlin leaves them out of equals, hashCode,
   * toString and copy.
   */
  @JsonKey("publicKey")
  var publicKey: String? = null

  @JsonKey("additionalData")
  var additionalData: MutableList<String>? = mutableListOf()

  @JsonKey("additionalMessage")
  var additionalMessage: String? = ""

  @JsonKey("imageData")
  var imageData: ByteArray? = byteArrayOf()

  @JsonKey("imageDataBae64")
  var imageDataBae64: String = ""

  @JsonKey("signature")
  var signature: ByteArray? = byteArrayOf()

  /**
   * Only the two listed result codes count as success; every other errorCode yields false.
   */
  val isSuccess: Boolean
    get() {
      if (errorCode == ResultCode.ZBFaceRegisteredSuccess.value) return true
      if (errorCode == ResultCode.ZBFaceVerifyOK.value) return true

      return false
    }

  fun printLog() {
    DLog.d("ZeroFaceError", "ZeroFaceError log:${this.toJSonString()} ")
  }

  /**
   * customerMessage is stored even when auto-reporting skips the send. If provideSDK returns null,
   * nothing is sent, and the send callback's value is only logged.
   */
  fun reportError(message: String?, context: Context) {
    customerMessage = message ?: ""

    if (isAutoReporting) return
    GalriLioFactory.provideSDK(context)?.sendDebugLogs{
      DLog.d("ZeroFaceError", "ZeroFaceError reportError: $it")
    }
    return
  }

  fun toJSonString(): String {
    try {
      // This writes to the original object rather than the clone, so callers see the filled
      // subtype afterwards.
      if (eventDetail.eventSubtype == null) {
        eventDetail.eventSubtype = type
      }

      // copy() takes only constructor properties, so body properties like publicKey, imageData and
      // signature keep their defaults on the clone; eventDetail is duplicated through Gson below.
      val objClone = this.copy()
      // A Gson round trip gives the clone its own EventDetail, so nulling sections below leaves
      // the caller's object intact.
      objClone.eventDetail = GsonBuilder().serializeNulls().create().let { it.fromJson(it.toJson(eventDetail), EventDetail::class.java) }
      // With serializeNulls these two fields still appear in the output, as explicit nulls.
      objClone.additionalData = null
      objClone.additionalMessage = null

      // Strip the metadata sections that don't belong to the event's subtype
      when {
        // For example, LightingCheckFailed keeps only preRegistration and is reported as
        // PreRegistrationError; subtypes not listed keep every section.
        eventDetail.eventSubtype == "LivenessFaceCheckFailed" || eventDetail.eventSubtype == "LightingCheckFailed" -> {
          objClone.eventDetail.metaData.registration = null
          objClone.eventDetail.metaData.zeroSearch = null
          objClone.eventDetail.metaData.verification = null
          objClone.type = "PreRegistrationError"
        }
        eventDetail.eventSubtype == "VerificationUncompleted" || eventDetail.eventSubtype == "VerificationError" || eventDetail.eventSubtype == "VerificationSuccess" -> {
          objClone.eventDetail.metaData.registration = null
          objClone.eventDetail.metaData.zeroSearch = null
          objClone.eventDetail.metaData.preRegistration = null
        }
      }

      // The replace runs over the whole JSON text, so keys and values alike change.
      return GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(objClone).replace("passed", "PASSED")
    } catch (ex: Exception) {
      ex.printStackTrace()
      // A failure returns the exception message instead of JSON, or the text "null" when there is
      // none.
      return ex.message.toString()
    }
  }
}
