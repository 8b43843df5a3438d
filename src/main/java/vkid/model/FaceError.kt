/*
 * An error that carries only a name and keeps the base code 70000.
 */
package vkid.model

internal data class FaceError(override val name: String = "VKIDFaceError") : BaseError2(name) {

    override fun toString(): String = "VKIDFaceError(name=$name)"
}
