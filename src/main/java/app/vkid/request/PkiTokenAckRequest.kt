/*
 * Acknowledges a token to "/token/ack" on the service host with status, token_serial,
 * troubleshooting_id and dfp. equals, hashCode and toString each cover all four fields.
 */
package app.vkid.request

import com.google.gson.annotations.SerializedName
import vkid.session.VKIDSession

/**
 * Only tokenSerial is public, so callers can read the serial back from a built request; the other
 * three fields stay private.
 */
class PkiTokenAckRequest(
    @SerializedName("status")
    private val status: String? = null,
    @SerializedName("token_serial")
    val tokenSerial: String? = null,
    @SerializedName("troubleshooting_id")
    private val troubleshootingId: String? = null,
    @SerializedName("dfp")
    private val dfp: String? = null

) : ContentRequest(
    VKIDSession.getInstance().getServiceUrl(),
    "/token/ack"
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PkiTokenAckRequest) return false

        if (status != other.status) return false
        if (tokenSerial != other.tokenSerial) return false
        if (troubleshootingId != other.troubleshootingId) return false
        if (dfp != other.dfp) return false

        return true
    }

    /**
     * Folds the four fields by 31 in declaration order; for example, setting only status gives
     * status.hashCode() times 31 cubed.
     */
    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = 31 * result + (tokenSerial?.hashCode() ?: 0)
        result = 31 * result + (troubleshootingId?.hashCode() ?: 0)
        result = 31 * result + (dfp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VKIDPkiTokenAckRequest(" +
                    "status=${status}, " +
                    "tokenSerial=${tokenSerial}, " +
                    "troubleshootingId=${troubleshootingId}, " +
                    "dfp=${dfp}"+
                ")"
    }
}
