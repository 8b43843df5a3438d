/*
 * Sealed base whose subclasses supply a name, returned by getCode.
 */
package vkid.session

sealed class ErrorType(private val name: String) {

    fun getCode() = name
}
