/*
 * Posts a mobile number to "/registration" on the UDI host; mobile is non-null and public, and it
 * alone decides equality and hashing.
 */
package app.vkid.request

import com.google.gson.annotations.SerializedName
import vkid.session.VKIDSession

class RegistrationRequest(
    @SerializedName("mobile")
    val mobile: String
) : ContentRequest(
    VKIDSession.getInstance().getUdiAsUrl(),
    "/registration"
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is app.vkid.request.RegistrationRequest) return false

        if (mobile != other.mobile) return false

        return true
    }

    override fun hashCode(): Int = mobile.hashCode()

    /**
     * The output includes the full mobile value.
     */
    override fun toString(): String {
        return "VKIDRegistrationRequest(" +
                    "mobile=${mobile}"+
                ")"
    }
}
