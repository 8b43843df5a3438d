/*
 * A Runnable that registers a push token with the SMP server and reports the outcome through the
 * shared handler.result field. It builds a JSON body and posts it with
 * SecureHttpUrlConnection.post_urlconnection, using the URL and timeout from ServerConfig. On HTTP
 * 200 it reads status, code and description, and sets 41014 only when status is SUCCESS. A
 * VGException whose message is "20080" sets 41132. Every other outcome only logs and leaves
 * handler.result as it was.
 */
package com.caldefen.android.vtap;

import android.text.TextUtils;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import org.json.JSONException;
import org.json.JSONObject;

final class PushNotificationRegisterTask implements Runnable {

    private ServerRequestHandler handler;
    private String sTimestamp;
    private String sUserId;
    private String sDeviceId;
    private String sPNSToken;
    private PNSType sPNSType;

    /**
     * Null arguments leave their fields null. On Android, JSONObject.put with a null value removes
     * that key, so null values are left out of the request body.
     */
    PushNotificationRegisterTask(ServerRequestHandler handler, String sTimestamp, String sUserID, String sDeviceID, String sPNSToken, PNSType pnsType) {
        this.handler = handler;

        if (sTimestamp != null) {
            this.sTimestamp = sTimestamp;
        }
        if (sUserID != null) {
            this.sUserId = sUserID;
        }
        if (sDeviceID != null) {
            this.sDeviceId = sDeviceID;
        }
        if (sPNSToken != null) {
            this.sPNSToken = sPNSToken;
        }
        this.sPNSType = pnsType;
    }

    @Override
    public final void run() {
        
        String sUrl = ServerConfig.getInstance(handler.context).smpServerUrl;
        int timeOut = ServerConfig.getInstance(handler.context).timeout;

        // The query is built by string concatenation, so a customerId of "abc" gives
        // "/smp/registration/token?customer=abc", and a null one gives "customer=null".
        String sUrlParams = "/smp/registration/token". concat("?customer=") + handler.customerId;

        FileLogger.getInstance(handler.context).log("pushNotificationRegister Request URL:" + sUrl + sUrlParams, true);
        Logger.info("VTapServerRequestHandler", "PKI Flow ", "pushNotificationRegister - Request URL:" + sUrl + sUrlParams, true);

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ts", sTimestamp);
            jsonObj.put("userId", sUserId);
            jsonObj.put("deviceId", sDeviceId);
            jsonObj.put("pnsToken",sPNSToken);
            // tokenType is sent only when a type was given, as the PNSType's toString().
            if (sPNSType != null) {
                jsonObj.put("tokenType", sPNSType.toString());
            }
            jsonObj.put("platform","android");

            VTapConfigurationManager configManager = VTapConfigurationManager.getInstance(handler.context);
            VTapInterface.AdditionDataType dataType = VTapInterface.AdditionDataType.PUSH_NOTIFICATION_REGISTER;
            String dataKey = VTapConfigurationManager.getAdditionDataKey(dataType);
            AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(configManager.context);
            // The encryptor's output for the PUSH_NOTIFICATION_REGISTER data key is attached only
            // when it is neither null nor empty.
            String additionalData = encryptor.encrypt(dataKey);
            if (!TextUtils.isEmpty(additionalData)) {
                jsonObj.put("additionalData", additionalData);
            }

            FileLogger.getInstance(handler.context).log("pushNotificationRegister Request json:" + jsonObj.toString(), true);
            Logger.info("VTapServerRequestHandler", "PKI Flow ", "pushNotificationRegister - Request json:" + jsonObj.toString(), true);

            //HTTP Request
            SecureHttpUrlConnection connection = handler.connection;
            Response response = SecureHttpUrlConnection.post_urlconnection(sUrl, sUrlParams, "application/json", jsonObj.toString(), handler.context, null, timeOut);

            int sHTTPResponse = response.responseCode;
            FileLogger.getInstance(handler.context).log("pushNotificationRegister : HTTP Response:" + sHTTPResponse, true);
            Logger.info("VTapServerRequestHandler", "PKI Flow ", "pushNotificationRegister - HTTP Response:" + sHTTPResponse, true);

            if (sHTTPResponse == 200) {
                // The body bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String serverResponse = new String(response.response);
                
                JSONObject responseJson = new JSONObject(serverResponse);
                // getString throws JSONException when a key is missing. That exception lands in
                // the catch below, which leaves the result unset.
                String status = responseJson.getString("status");
                String code = responseJson.getString("code");
                String description = responseJson.getString("description");

                FileLogger.getInstance(handler.context).log("pushNotificationRegister : status:" + status + " | code:" + code + " | description:" + description, true);
                Logger.info("VTapServerRequestHandler", "PKI Flow ", "pushNotificationRegister - status: " + status + " | code: " + code + " | description: " + description, true);

                // The match ignores case, so "success" also counts. Any other status leaves
                // handler.result unchanged.
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    handler.result = 41014;
                }
            } else if (sHTTPResponse == 409 && response.response != null) {
                String serverResponse = new String(response.response);
                
                FileLogger.getInstance(handler.context).log("pushNotificationRegister : sServerResponse:" + serverResponse, true);
                Logger.info("VTapServerRequestHandler", "PKI Flow ", "pushNotificationRegister - sServerResponse: " + serverResponse, true);
            }

        } catch (VGException e) {
            FileLogger.getInstance(handler.context).log("*** VGException: pushNotificationRegister:" + e.getMessage(), true);
            Logger.error("VTapServerRequestHandler", "PKI Flow ", "pushNotificationRegister - *** VGException: " + e.getMessage(), true);
            
            // Check for VGuard exception
            if ("20080".equals(e.getMessage())) {
                // The sum gives 41132, the code used by all three tasks for the "20080" exception
                // message.
                handler.result = (41000 + 132);
            }

        } catch (JSONException e2) {
            FileLogger.getInstance(handler.context).log("*** JSONException: pushNotificationRegister:" + e2.getMessage(), true);
            Logger.error("VTapServerRequestHandler", "PKI Flow ", "pushNotificationRegister - *** JSONException: " + e2.getMessage(), true);
        }
    }
}
