package com.caldefen.pelladex.expose;

import ea.u_2;

import util.function.l_2;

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
                   l_2<? super VKIDResponse, u_2> successCompletion) throws JSONException;


}
