/*
 * The default code is 70004. toString shows the code and name but not debugMessage.
 */
package vkid.model

internal data class ConnectionTimeOutError(
    override var code: Long = 70004L,
    override val name: String = "VKIDConnectionTimeOutError",
) : BaseError2(name) {

    override fun toString(): String = "VKIDConnectionTimeOutError(code=$code, name=$name)"
}
