/*
 * An error that carries only a name and keeps the base code 70000.
 */
package vkid.model

internal data class CryptoError(override val name: String = "VKIDCryptoError") : BaseError2(name) {

    override fun toString(): String = "VKIDCryptoError(name=$name)"
}
