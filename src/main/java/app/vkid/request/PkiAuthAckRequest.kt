/*
 * Acknowledges an authentication to "/auth/ack" on the service host by sending nonce and
 * auth_status, both nullable with null defaults.
 */
package app.vkid.request

import com.google.gson.annotations.SerializedName
import vkid.session.VKIDSession

class PkiAuthAckRequest(
    @SerializedName("nonce")
    private val nonce: String? = null,
    @SerializedName("auth_status")
    private val authStatus: String? = null

) : ContentRequest(
    VKIDSession.getInstance().getServiceUrl(),
    "/auth/ack"
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is app.vkid.request.PkiAuthAckRequest) return false

        if (nonce != other.nonce) return false
        if (authStatus != other.authStatus) return false

        return true
    }

    /**
     * Uses the same 31-fold as the other requests: with nonce null the result equals authStatus's
     * hash alone, since 31 times 0 is 0.
     */
    override fun hashCode(): Int {
        var result = nonce?.hashCode() ?: 0
        result = 31 * result + (authStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VKIDPkiAuthRequest(" +
                    "nonce=${nonce}, " +
                    "authStatus=${authStatus}"+
                ")"
    }
}
