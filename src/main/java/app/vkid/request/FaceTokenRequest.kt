/*
 * Holds the registration body sent to the redirect host at "/registration", the same endpoint
 * RegistrationRequest uses on the UDI host. All five fields default to null, and equals, hashCode
 * and toString each cover exactly those five.
 */
package app.vkid.request

import com.google.gson.annotations.SerializedName
import vkid.session.VKIDSession

/**
 * Construction reads VKIDSession's redirect URL once, so later session changes do not affect this
 * request's host.
 */
public class FaceTokenRequest(
    @SerializedName("challenge")
    private val challenge: String? = null,
    @SerializedName("sess_id")
    private val sessId: String? = null,
    @SerializedName("ft_helper_data")
    private val ftHelperData: String? = null,
    @SerializedName("csr")
    private var csr: String? = null,
    @SerializedName("ft_ds")
    private var ds: String? = null
) : ContentRequest(
    VKIDSession.getInstance().getRedirectUrl(),
    "/registration"
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaceTokenRequest) return false

        if (challenge != other.challenge) return false
        if (sessId != other.sessId) return false
        if (ftHelperData != other.ftHelperData) return false
        if (csr != other.csr) return false
        if (ds != other.ds) return false

        return true
    }

    /**
     * Combines the fields with multiplier 31, and a null field adds 0, so a request built with no
     * arguments hashes to 0.
     */
    override fun hashCode(): Int {
        var result = challenge?.hashCode() ?: 0
        result = 31 * result + (sessId?.hashCode() ?: 0)
        result = 31 * result + (ftHelperData?.hashCode() ?: 0)
        result = 31 * result + (csr?.hashCode() ?: 0)
        result = 31 * result + (ds?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VKIDFaceTokenRequest(" +
                    "challenge=${challenge}, " +
                    "sessId=${sessId}, " +
                    "ftHelperData=${ftHelperData}, " +
                    "csr=${csr}, " +
                    "ds=${ds}"+
                ")"
    }
}
