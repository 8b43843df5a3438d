package com.caldefen.pelladex.expose;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;

/**
 * Public interface for apps to integrate with VKID.
 *
 */
public interface VKIDManager {

    /**
     * For changing URL set-up.
     */
    void setUrlConfig(VKIDUrlConfig config);

    /**
     * Start authorization
     *
     * @param request           – VKIDAuthRequest object for information regarding the authorization
     * @param successCompletion – Callback function for posting the status of authorization
     */
    void authorize(VKIDAuthRequest request,
                   Function1<? super VKIDResponse, Unit> successCompletion) throws JSONException;


}
