/*
 * Sends the registration acknowledgement, an ack value plus token_serial, to "/registration/ack"
 * on the service host.
 */
package app.vkid.request

import com.google.gson.annotations.SerializedName
import vkid.session.VKIDSession

/**
 * Both fields are nullable and default to null, so an instance built without arguments equals any
 * other instance built without arguments.
 */
class PkiRegistrationAckRequest(
    @SerializedName("ack")
    private val ack: String? = null,
    @SerializedName("token_serial")
    private val tokenSerial: String? = null

) : ContentRequest(
    VKIDSession.getInstance().getServiceUrl(),
    "/registration/ack"
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PkiRegistrationAckRequest) return false

        if (ack != other.ack) return false
        if (tokenSerial != other.tokenSerial) return false

        return true
    }

    /**
     * A null field adds 0 to the 31-based fold, which matches the null-tolerant comparison in
     * equals.
     */
    override fun hashCode(): Int {
        var result = ack?.hashCode() ?: 0
        result = 31 * result + (tokenSerial?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VKIDPkiRegistrationAckRequest(" +
                    "ack=${ack}, " +
                    "tokenSerial=${tokenSerial}"+
                ")"
    }
}
