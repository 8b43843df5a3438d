/*
 * Requests a token from "/token" on the service host; as a QueryRequest it goes out as GET, and
 * setEncryptedQuery may extend the key with a query string.
 */
package app.vkid.request

import com.google.gson.annotations.SerializedName
import vkid.session.VKIDSession

class PkiTokenRequest(
    @SerializedName("troubleshooting_id")
    private val troubleshootingId: String? = null,
    @SerializedName("dfp")
    private val dfp: String? = null

) : QueryRequest(
    VKIDSession.getInstance().getServiceUrl(),
    "/token"
) {
    /**
     * Compares only troubleshootingId and dfp, so two requests whose keys carry different appended
     * queries still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PkiTokenRequest) return false

        if (troubleshootingId != other.troubleshootingId) return false
        if (dfp != other.dfp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = troubleshootingId?.hashCode() ?: 0
        result = 31 * result + (dfp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VKIDPkiTokenRequest(" +
                    "troubleshootingId=${troubleshootingId}, " +
                    "dfp=${dfp}"+
                ")"
    }
}
