/*
 * Carries a nonce and a signature to "/auth-response" on the redirect host; both default to null.
 */
package app.vkid.request

import com.google.gson.annotations.SerializedName
import vkid.session.VKIDSession

class FtAuthRequest(
    @SerializedName("nonce")
    private val nonce: String? = null,
    @SerializedName("signature")
    private val signature: String? = null

) : ContentRequest(
    VKIDSession.getInstance().getRedirectUrl(),
    "/auth-response"
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FtAuthRequest) return false

        if (nonce != other.nonce) return false
        if (signature != other.signature) return false

        return true
    }

    /**
     * Folds with 31: with both null the result is 0, and with only signature null it is 31 times
     * nonce.hashCode().
     */
    override fun hashCode(): Int {
        var result = nonce?.hashCode() ?: 0
        result = 31 * result + (signature?.hashCode() ?: 0)
        return result
    }

    /**
     * Both values appear verbatim, and nulls show as the text null.
     */
    override fun toString(): String {
        return "VKIDFtAuthRequest(" +
                    "nonce=${nonce}, " +
                    "signature=${signature}"+
                ")"
    }
}
