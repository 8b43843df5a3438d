/*
 * Base for requests that ApiRequest sends as GET, with a 90000 timeout.
 */
package app.vkid.request

import app.util.appendQueryParams

open class QueryRequest(
    host: String? = null,
    endpoint: String,
    payload: String? = null
) : ApiRequest(
    host ?: "",
    90000,
    endpoint,
    payload
) {

    fun setEncryptedQuery(jsonQuery: String) {
        // A null key stays null and nothing is appended.
        key = key?.let {
            it.appendQueryParams(jsonQuery)
        }
    }
}
