package vkid.session

/** The preference under which the current user's storage key is kept. */
object PreferenceKey : NamedType("vkid_current_user") {
    fun getKeyName() = getName()
}
