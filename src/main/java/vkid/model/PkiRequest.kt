package vkid.model

/** What the PKI manager is set up with: the VTap client id, the customer, the auth (redirect) URL and the TI server. */
data class PkiRequest(
    val clientId: String?,
    val customerId: String?,
    val redirectUrl: String?,
    val serverUrl: String?,
    val pkiEnabled: Boolean
)
