package com.galrilio.internal.data.repository.api;

import com.galrilio.internal.data.model.CommonErrorModel;

import org.json.JSONException;

/**
 * Callback for an API response.
 */
public interface APICallback {
    /**
     * Handle an API response.
     *
     * @param json  json data.
     * @param error error.
     */
    public abstract void onRespond(String json, CommonErrorModel error) throws JSONException;
}
