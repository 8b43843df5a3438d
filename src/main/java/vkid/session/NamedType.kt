/*
 * Sealed base whose subclasses supply a name, returned by getName.
 */
package vkid.session

sealed class NamedType(private val name: String) {

    fun getName(): String = name
}
