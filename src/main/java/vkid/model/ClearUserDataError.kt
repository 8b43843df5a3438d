/*
 * An error that carries only a name and keeps the base code 70000.
 */
package vkid.model

internal data class ClearUserDataError(override val name: String = "VKIDClearUserData") : BaseError2(name) {

    override fun toString(): String = "VKIDClearUserData(name=$name)"
}
