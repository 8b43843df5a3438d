package app.vkid.request

import com.google.gson.annotations.SerializedName
import vkid.session.VKIDSession

/** Asks the identity server to send a new OTP to the mobile number. */
class ResendOtpRequest(
    @SerializedName("mobile")
    private val mobileNumber: String
) : GenericPostRequest(VKIDSession.getInstance().getUdiAsUrl(), "/otp/resend")
