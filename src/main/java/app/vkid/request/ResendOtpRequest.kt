package app.vkid.request

import serialization.JsonKey
import vkid.session.VKIDSession

/** Asks the identity server to send a new OTP to the mobile number. */
class ResendOtpRequest(
    @JsonKey("mobile")
    private val mobileNumber: String
) : GenericPostRequest(VKIDSession.getInstance().getUdiAsUrl(), "/otp/resend")
