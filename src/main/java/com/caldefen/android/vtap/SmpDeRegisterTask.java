/*
 * A Runnable that removes a user and device registration from the SMP server. It posts timestamp,
 * user, device and platform as JSON to the de-register path with the ServerConfig URL and timeout.
 * It sets handler.result to 41016 only when HTTP 200 comes back with status SUCCESS, and to 41132
 * on a VGException with message "20080". All other outcomes are only logged.
 */
package com.caldefen.android.vtap;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import org.json.JSONException;
import org.json.JSONObject;

final class SmpDeRegisterTask implements Runnable {

    private ServerRequestHandler handler;
    private String sTimestamp;
    private String sUserId;
    private String sDeviceId;

    /**
     * Null arguments leave their fields null. JSONObject.put then drops those keys, so the body
     * carries only ts, userId and deviceId values that were actually given.
     */
    SmpDeRegisterTask(ServerRequestHandler handler, String timestamp, String userId, String deviceId) {
        this.handler = handler;
        if (timestamp != null) {
            this.sTimestamp = timestamp;
        }
        if (userId != null) {
            this.sUserId = userId;
        }
        if (deviceId != null) {
            this.sDeviceId = deviceId;
        }
    }

    @Override
    public final void run() {
        
        String sUrl = ServerConfig.getInstance(handler.context).smpServerUrl;
        int timeOut = ServerConfig.getInstance(handler.context).timeout;

        // For example, customerId "abc" produces "/smp/registration/de-register?customer=abc". A
        // null id becomes the text "null".
        String sUrlParams = "/smp/registration/de-register". concat("?customer=") + handler.customerId;

        FileLogger.getInstance(handler.context).log("smpDeRegister Request URL:" + sUrl + sUrlParams, true);
        Logger.info("VTapServerRequestHandler", "PKI Flow ", "smpDeRegister - Request URL: " + sUrl + sUrlParams, true);

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ts", sTimestamp);
            jsonObj.put("userId", sUserId);
            jsonObj.put("deviceId", sDeviceId);
            jsonObj.put("platform", "android");

            FileLogger.getInstance(handler.context).log("smpDeRegister Request json:" + jsonObj.toString(), true);
            Logger.info("VTapServerRequestHandler", "PKI Flow ", "smpDeRegister - Request json: " + jsonObj.toString(), true);

            //HTTP Request
            SecureHttpUrlConnection connection = handler.connection;
            Response response = SecureHttpUrlConnection.post_urlconnection(sUrl, sUrlParams, "application/json", jsonObj.toString(), handler.context, null, timeOut);

            int sHTTPResponse = response.responseCode;
            FileLogger.getInstance(handler.context).log("smpDeRegister : HTTP Response:" + sHTTPResponse, true);
            Logger.info("VTapServerRequestHandler", "PKI Flow ", "smpDeRegister - HTTP Response: " + sHTTPResponse, true);

            if (sHTTPResponse == 200) {
                String serverResponse = new String(response.response);
                
                // A 200 body that is not JSON, or that lacks status, code or description, throws
                // JSONException here and skips the result update.
                JSONObject responseJson = new JSONObject(serverResponse);
                String status = responseJson.getString("status");
                String code = responseJson.getString("code");
                String description = responseJson.getString("description");

                FileLogger.getInstance(handler.context).log("smpDeRegister : status:" + status + " | code:" + code + " | description:" + description, true);
                Logger.info("VTapServerRequestHandler", "PKI Flow ", "smpDeRegister - status:" + status + " | code:" + code + " | description:" + description, true);

                // The status check ignores case, and only SUCCESS records 41016.
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    handler.result = 41016;
                }
            } else if (sHTTPResponse == 409 && response.response != null) {
                String serverResponse = new String(response.response);
                
                FileLogger.getInstance(handler.context).log("smpDeRegister : sServerResponse:" + serverResponse, true);
                Logger.info("VTapServerRequestHandler", "PKI Flow ", "smpDeRegister - sServerResponse:" + serverResponse, true);
            }

        } catch (VGException e) {
            FileLogger.getInstance(handler.context).log("*** VGException: smpDeRegister:" + e.getMessage(), true);
            Logger.error("VTapServerRequestHandler", "PKI Flow ", "smpDeRegister - *** VGException: " + e.getMessage(), true);
            
            // Check for VGuard exception
            if ("20080".equals(e.getMessage())) {
                // 41000 + 132 = 41132, set only when the exception message is exactly "20080".
                handler.result = (41000 + 132);
            }

        } catch (JSONException e2) {
            FileLogger.getInstance(handler.context).log("*** JSONException: smpDeRegister:" + e2.getMessage(), true);
            Logger.error("VTapServerRequestHandler", "PKI Flow ", "smpDeRegister - *** JSONException: " + e2.getMessage(), true);
        }
    }
}
