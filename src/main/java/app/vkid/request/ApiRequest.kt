package app.vkid.request

/**
 * ContentRequest and QueryRequest pass the endpoint path as key and 90000 as port.
 */
open class ApiRequest(
    @Transient val host: String,
    @Transient val port: Int,
    @Transient var key: String?,
    @Transient var payload: String?
) {

    // Serializes only the non-transient fields with Gson
    fun toJson(): String {
        return com.google.gson.e_2().c().b().s(this)
    }
}
