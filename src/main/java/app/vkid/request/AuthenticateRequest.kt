/*
 * Builds the body of the authentication call: Gson writes the five annotated fields under their
 * snake_case names, while ContentRequest supplies the host, the "/auth" endpoint as key and the
 * 90000 timeout. equals, hashCode and toString all work from those same five fields.
 */
package app.vkid.request

import com.google.gson.annotations.SerializedName
import vkid.session.VKIDSession

/**
 * The host is read from the VKIDSession singleton when the object is constructed and is kept as a
 * fixed string afterwards, so later session changes do not reach this request.
 */
class AuthenticateRequest(
    @SerializedName("udi_id")
    private val udiId: String,
    @SerializedName("sess_id")
    private val sessionId: String,
    @SerializedName("auth_context")
    private val authContext: String?,
    @SerializedName("troubleshooting_id")
    private val troubleshootingId: String,
    @SerializedName("preferred_auth_method")
    private val preferredAuthMethod: String?
) : app.vkid.request.ContentRequest(
    VKIDSession.getInstance().getUdiAsUrl(),
    "/auth"
) {

    /**
     * Equality covers only the five body fields; host, timeout, key and payload are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is app.vkid.request.AuthenticateRequest) return false

        if (udiId != other.udiId) return false
        if (sessionId != other.sessionId) return false
        if (authContext != other.authContext) return false
        if (troubleshootingId != other.troubleshootingId) return false
        if (preferredAuthMethod != other.preferredAuthMethod) return false

        return true
    }

    /**
     * Folds the five fields with multiplier 31 in the same order equals checks them; a null
     * authContext or preferredAuthMethod adds 0, so hashes stay equal whenever equals holds.
     */
    override fun hashCode(): Int {
        var result = udiId.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + (authContext?.hashCode() ?: 0)
        result = 31 * result + troubleshootingId.hashCode()
        result = 31 * result + (preferredAuthMethod?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VKIDAuthenticateRequest(" +
                    "udiId=${udiId}, " +
                    "sessionId=${sessionId}, " +
                    "authContext=${authContext}, " +
                    "troubleshootingId=${troubleshootingId}, " +
                    "preferredAuthMethod=${preferredAuthMethod}"+
                ")"
    }
}
