package app.vkid.request

import app.util.toJson as gsonJson

/**
 * ContentRequest and QueryRequest pass the endpoint path as key and 90000 as timeout.
 */
open class ApiRequest(
    @Transient val host: String,
    @Transient val timeout: Int,
    @Transient var key: String?,
    @Transient var payload: String?
) {

    /** GET for a query, POST otherwise; the access token travels as the Authorization header. */
    val method get() = if (this is QueryRequest) "GET" else "POST"
    val headers get() = mapOf("Authorization" to payload)

    // Serializes only the non-transient fields with Gson
    fun toJson(): String {
        return gsonJson()
    }
}
