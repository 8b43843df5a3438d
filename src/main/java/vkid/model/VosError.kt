/*
 * Error whose name defaults to "VosError" and is passed to BaseError2.
 */
package vkid.model

data class VosError(override val name: String = "VosError") : BaseError2(name)
