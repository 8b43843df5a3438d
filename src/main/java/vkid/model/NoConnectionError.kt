/*
 * The default code is 70003. toString shows the code and name but not debugMessage.
 */
package vkid.model

internal data class NoConnectionError(
    override var code: Long = 70003L,
    override val name: String = "VKIDNoConnectionError",
) : BaseError2(name) {

    override fun toString(): String = "VKIDNoConnectionError(code=$code, name=$name)"
}
