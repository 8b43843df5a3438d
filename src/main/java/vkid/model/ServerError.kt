/*
 * A public error that carries only a name and keeps the base code 70000.
 */
package vkid.model

data class ServerError(override val name: String = "VKIDServerError") : BaseError2(name) {

    override fun toString(): String = "VKIDServerError(name=$name)"
}
