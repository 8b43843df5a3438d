/*
 * Posts a single pii_digest value to "/jwt" on the UDI host; equality and hashing rest on that
 * field alone.
 */
package app.vkid.request

import com.google.gson.annotations.SerializedName
import vkid.session.VKIDSession

class GetJwtRequest(
    @SerializedName("pii_digest")
    private val piiDigest: String? = null
) : ContentRequest(
    VKIDSession.getInstance().getUdiAsUrl(),
    "/jwt"
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is app.vkid.request.GetJwtRequest) return false

        if (piiDigest != other.piiDigest) return false

        return true
    }

    /**
     * Matches equals: a null digest hashes to 0, otherwise the result is the string's own hash.
     */
    override fun hashCode(): Int = piiDigest?.hashCode() ?: 0

    override fun toString(): String {
        return "VKIDGetJwtRequest(" +
                    "piiDigest=${piiDigest}"+
                ")"
    }
}
