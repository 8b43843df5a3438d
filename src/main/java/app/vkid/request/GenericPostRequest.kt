package app.vkid.request

/** A JSON POST to an endpoint of a host. */
open class GenericPostRequest(host: String?, endpoint: String) : ContentRequest(host, endpoint)
