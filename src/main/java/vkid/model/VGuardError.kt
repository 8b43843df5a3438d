/*
 * With no toString override, the data class prints VGuardError(name=...). The code stays 70000.
 */
package vkid.model

internal data class VGuardError(override val name: String = "VGuardError") : BaseError2(name)
