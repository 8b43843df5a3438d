/*
 * Error whose name defaults to "VTapError" and is passed to BaseError2.
 */
package vkid.model

data class VTapError(override val name: String = "VTapError") : BaseError2(name)
