/*
 * An error that carries only a name and keeps the base code 70000.
 */
package vkid.model

internal data class InvalidParameterError(override val name: String = "VKIDInvalidParameterError") : BaseError2(name) {

    override fun toString(): String = "VKIDInvalidParameterError(name=$name)"
}
