/*
 * Builds JSON request bodies for a remote search and authentication service, posts them through
 * ApiClients, and hands each response string or error to the caller's APICallback. Every method
 * creates its own ApiClients and reads the base URL from DataManager's config at call time, then
 * appends an endpoint path, so a config change takes effect on the next call. Most calls take a
 * token argument. getAcessToken and the auth step inside sendDebugLogs post without a token and
 * obtain one, which sendDebugLogs also caches in DataManager.
 */
package com.galrilio.internal.data.repository.api

import com.galrilio.external.ZFRecoveryMode
import com.galrilio.internal.utility.manager.DataManager
import org.json.JSONObject

class APIService {

    /**
     * Posts user_uuid and request_uuid to the same check_request endpoint as checkSearchRequest,
     * differing only by sending no device_id; the raw response string is forwarded unparsed.
     */
    fun checkRecoveryMapRequest(
        userUUID: String,
        requestUuid: String,
        token: String,
        callback: APICallback
    ) {
        val apiClient = ApiClients()
        val jsonObject = JSONObject()
        jsonObject.put("user_uuid", userUUID)
        jsonObject.put("request_uuid", requestUuid)

        apiClient.postData(
            DataManager.getInstance().getZFconfig().zeroSearchSettings.zeroSearchBaseURL + "zero_search/check_request",
            token,
            jsonObject.toString()
        ) { response, error ->
            callback.onRespond(response, error)
        }
    }

    /**
     * Same endpoint as checkRecoveryMapRequest with device_id added; the response and error reach
     * the callback unchanged.
     */
    fun checkSearchRequest(
        deviceId: String,
        userUUID: String,
        requestUuid: String,
        token: String,
        callback: APICallback
    ) {
        val apiClient = ApiClients()
        val jsonObject = JSONObject()
        jsonObject.put("user_uuid", userUUID)
        jsonObject.put("device_id", deviceId)
        jsonObject.put("request_uuid", requestUuid)

        apiClient.postData(
            DataManager.getInstance().getZFconfig().zeroSearchSettings.zeroSearchBaseURL + "zero_search/check_request",
            token,
            jsonObject.toString()
        ) { response, error ->
            callback.onRespond(response, error)
        }
    }

    /**
     * Sends user_uuid through ApiClients.deleteData to the query-map management path and forwards
     * the body and error as received.
     */
    fun deleteUser(
        user_uuid: String,
        token: String,
        callback: APICallback
    ) {
        val apiClient = ApiClients()
        val jsonObject = JSONObject()
        jsonObject.put("user_uuid", user_uuid)

        apiClient.deleteData(
            DataManager.getInstance().getZFconfig().zeroSearchSettings.zeroSearchBaseURL + "query_maps_manage/delete_query_map",
            token,
            jsonObject.toString()
        ) { responseBody, error ->
            callback.onRespond(responseBody, error)
        }
    }

    /**
     * Posts with a null token because this is the call that obtains one. On success only the
     * "token" string field of the response JSON reaches the callback; on error the callback gets
     * null plus the error.
     */
    fun getAcessToken(
        clientId: String,
        signature: String,
        deviceId: String,
        timestamp: Long,
        callback: APICallback
    ) {
        val apiClient = ApiClients()
        val jsonObject = JSONObject()
        jsonObject.put("client_id", clientId)
        jsonObject.put("signature", signature)
        jsonObject.put("device_id", deviceId)
        jsonObject.put("timestamp", timestamp)

        apiClient.postData(
            DataManager.getInstance().getZFconfig().zeroSearchSettings.zeroSearchBaseURL + "auth/get_access_token",
            null,
            jsonObject.toString()
        ) { responseJson, error ->
            if (error != null) {
                callback.onRespond(null, error)
            } else {
                val accessToken = JSONObject(responseJson).getString("token")
                callback.onRespond(accessToken, null)
            }
        }
    }

    /**
     * Body content depends on mode. recovery_mode is always sent. UUID_ONLY adds only user_uuid,
     * FACE_SEARCH_ONLY adds the face-search fields without user_uuid, and UUID_FACESEARCH adds
     * both. Any other mode sends recovery_mode alone.
     */
    fun getRecoveryMapViaUserUuid(
        userUUID: String,
        token: String,
        queryMap: String,
        compositeFeatures: String,
        mode: ZFRecoveryMode,
        callback: APICallback
    ) {
        val apiClient = ApiClients()
        val jsonObject = JSONObject()
        jsonObject.put("recovery_mode", mode.value)

        when (mode) {
            ZFRecoveryMode.UUID_ONLY -> {
                jsonObject.put("user_uuid", userUUID)
            }

            ZFRecoveryMode.FACE_SEARCH_ONLY -> {
                // Face-search payloads here are always flagged compressed, with algorithm 1 and
                // n_composite_features 4, whereas searchRequest takes the latter two from its
                // caller.
                jsonObject.put("is_compressed", true)
                jsonObject.put("algorithm", 1)            // fixed to 1
                jsonObject.put("query_map", queryMap)
                jsonObject.put("composite_features", compositeFeatures)
                jsonObject.put("n_composite_features", 4)
            }

            ZFRecoveryMode.UUID_FACESEARCH -> {
                jsonObject.put("user_uuid", userUUID)

                jsonObject.put("is_compressed", true)
                jsonObject.put("algorithm", 1)            // fixed to 1
                jsonObject.put("query_map", queryMap)
                jsonObject.put("composite_features", compositeFeatures)
                jsonObject.put("n_composite_features", 4)
            }

            else -> {}
        }

        apiClient.postData(
            DataManager.getInstance().getZFconfig().zeroSearchSettings.zeroSearchBaseURL + "zero_search/get_recovery_map",
            token,
            jsonObject.toString()
        ) { response, error ->
            callback.onRespond(response, error)
        }
    }

    /**
     * Unlike getRecoveryMapViaUserUuid, algorithm and n_composite_features come from the caller
     * here; is_compressed is still always true and save_unique_registration is passed through as
     * given.
     */
    fun searchRequest(
        deviceId: String,
        userUUID: String,
        queryMap: String,
        recoveryMap: String,
        compositeFeatures: String,
        token: String,
        nCompositeFeatures: Int,
        algorithm: Int,
        saveUniqueRegistration: Boolean,
        callback: APICallback
    ) {
        val apiClient = ApiClients()
        val jsonObject = JSONObject()
        jsonObject.put("user_uuid", userUUID)
        jsonObject.put("device_id", deviceId)
        jsonObject.put("query_map", queryMap)
        jsonObject.put("recovery_map", recoveryMap)
        jsonObject.put("composite_features", compositeFeatures)
        jsonObject.put("n_composite_features", nCompositeFeatures)
        jsonObject.put("save_unique_registration", saveUniqueRegistration)
        jsonObject.put("algorithm", algorithm)
        jsonObject.put("is_compressed", true)
        apiClient.postData(
            DataManager.getInstance().getZFconfig().zeroSearchSettings.zeroSearchBaseURL + "zero_search/search_request",
            token,
            jsonObject.toString()
        ) { response, error ->
            callback.onRespond(response, error)
        }
    }

    /**
     * Uploads logData to the event-log server, not the zero-search base URL. The JSON built below
     * is used only as the auth request body, with camel-case keys (clientID, deviceID) unlike
     * getAcessToken, while logData itself is posted as-is.
     */
    fun sendDebugLogs(
        clientId: String,
        signature: String,
        deviceId: String,
        logData: String,
        timestamp: Long,
        callback: APICallback
    ) {
        val apiClient = ApiClients()
        val jsonObject = JSONObject()
        jsonObject.put("clientID", clientId)
        jsonObject.put("signature", signature)
        jsonObject.put("deviceID", deviceId)
        jsonObject.put("timestamp", timestamp)
        val debugLogURL =
            DataManager.getInstance().getZfConfigInternalSetting().eventLog.serverURL

        val sendDebugLogAccessToken = DataManager.getInstance().getSendDebugLogAccessToken()
        // No cached token: fetch one first, store it in DataManager, then post the logs with it. A
        // failure at either step reaches the callback, and an auth failure comes with a null
        // response.
        if (sendDebugLogAccessToken.isNullOrEmpty()) {
            apiClient.postData(
                "${debugLogURL}auth/get_access_token",
                null,
                jsonObject.toString(),
                ) { responseJson, error ->
                if (error != null) {
                    callback.onRespond(null, error)
                } else {
                    val accessToken = JSONObject(responseJson).getString("token")
                    DataManager.getInstance().setSendDebugLogAccessToken(accessToken)
                    val apiClient = ApiClients()
                    apiClient.postData(
                        "${debugLogURL}manage_logs/add_logs",
                        accessToken,
                        logData
                    ) { response, error ->
                        callback.onRespond(response, error)
                    }
                }
            }
        } else {
            // Cached-token path: only a 401 or 403 from the upload triggers a token refresh and
            // one retry, and any other outcome, success or error, goes straight to the callback.
            // The retry's result is forwarded without another status check, so a second rejection
            // does not loop.
            ApiClients().postData(
                "${debugLogURL}manage_logs/add_logs",
                sendDebugLogAccessToken,
                logData
            ) { response, error ->
                // Stored token rejected: fetch a new one and retry once
                if (error?.code == 401 || error?.code == 403) {
                    apiClient.postData(
                        "${debugLogURL}auth/get_access_token",
                        null,
                        jsonObject.toString(),
                    ) { response, error ->
                        if (error != null) {
                            callback.onRespond(null, error)
                        } else {
                            val accessToken = JSONObject(response).getString("token")
                            // Replaces the rejected token so later calls start with the fresh one.
                            DataManager.getInstance().setSendDebugLogAccessToken(accessToken)
                            val apiClient = ApiClients()
                            apiClient.postData(
                                "${debugLogURL}manage_logs/add_logs",
                                accessToken,
                                logData
                            ) { response, error ->
                                callback.onRespond(response, error)
                            }
                        }
                    }
                } else {
                    callback.onRespond(response, error)
                }
            }
        }
    }
}
