/*
 * Posts a mobile number and the entered OTP to "/otp/validate" on the UDI host. Both are non-null,
 * so hashCode needs no null handling.
 */
package app.vkid.request

import com.google.gson.annotations.SerializedName
import vkid.session.VKIDSession

class ValidateOtpRequest(
    @SerializedName("mobile")
    private val mobile: String,
    @SerializedName("otp")
    private val otp: String
) : ContentRequest(
    VKIDSession.getInstance().getUdiAsUrl(),
    "/otp/validate"
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is app.vkid.request.ValidateOtpRequest) return false

        if (mobile != other.mobile) return false
        if (otp != other.otp) return false

        return true
    }

    /**
     * For example, the result is 31 times mobile's hash plus otp's hash.
     */
    override fun hashCode(): Int {
        var result = mobile.hashCode()
        result = 31 * result + otp.hashCode()
        return result
    }

    override fun toString(): String {
        return "VKIDValidateOtpRequest(" +
                    "mobile=${mobile}, " +
                    "otp=${otp}"+
                ")"
    }
}
