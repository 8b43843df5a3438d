/*
 * Base for JSON-body requests; a null host becomes empty and the timeout is 90000.
 */
package app.vkid.request

open class ContentRequest(
    host: String? = null,
    endpoint: String,
    @Transient val contentType: String = "application/json",
    payload: String? = null
) : ApiRequest(
    host ?: "",
    90000,
    endpoint,
    payload
)
