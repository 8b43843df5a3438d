/*
 * Asks the PKI server to send a push notification for a certificate download and records success
 * in the owning handler. run maps certType to a type name, builds a JSON body with the timestamp,
 * user, device, type and the app's package name, and posts it to the push endpoint with the
 * configured timeout. A 200 reply with status SUCCESS sets owner.result to 41140, and a 409 reply
 * only logs its body. A VGException with message 20080 sets 41132; every other failure or status
 * is only logged and leaves owner.result unchanged.
 */
package com.caldefen.android.vtap;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.vguard.VGException;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

final class PkiCertPushNotificationTask implements Runnable {

    private static final String TAG = "VTapServerRequestHandler";

    private ServerRequestHandler owner;
    private int certType;
    private String timestamp,userId,deviceId;

    PkiCertPushNotificationTask(ServerRequestHandler owner,int certType, String timestamp,String userId,String deviceId) {
        this.owner = owner;
        this.certType = certType;
        this.timestamp = timestamp;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        Response response;
        String sRequestURLPath;
        String sMessageType = "";
        String sServerURL = ServerConfig.getInstance(owner.context).pkiServerUrl;
        int timeOut = ServerConfig.getInstance(owner.context).timeout;
        // Only the customer id travels in the query; the remaining values go in the JSON body.
        sRequestURLPath = "/asp/download/push?customer="+owner.customerId;
        DebugLog.getInstance(owner.context).log("pkiTriggerCertPushNotification Request URL:" + sServerURL + sRequestURLPath, true);
        ServerRequestHandler.logger.info(TAG, "PKI Flow ", "pkiTriggerCertPushNotification - Request URL: " + sServerURL + sRequestURLPath, true);

        // Uses the same mapping as the activation report: 0, 1 and 2 give ASP_CERT, SMP_CERT and
        // ASP_DOC_CERT, and other values send an empty type.
        switch (certType)
        {
            case 0:
                sMessageType = "ASP_CERT";
                break;
            case 1:
                sMessageType = "SMP_CERT";
                break;
            case 2:
                sMessageType = "ASP_DOC_CERT";
                break;
        }

        try {

            // Write data to JSON.
            JSONObject jsonDat = new JSONObject();
            jsonDat.put("ts", timestamp);
            jsonDat.put("userId", userId);
            jsonDat.put("deviceId", deviceId);
            jsonDat.put("type", sMessageType);
            // With a null context, JSONObject.put removes the key, so appBundleId is left out of
            // the body rather than sent as null.
            jsonDat.put("appBundleId",owner.context != null ? owner.context.getPackageName() : null);

            DebugLog.getInstance(owner.context).log("pkiTriggerCertPushNotification Request json:" + jsonDat.toString(), true);
            ServerRequestHandler.logger.info(TAG, "PKI Flow ", "pkiTriggerCertPushNotification - Request json: " + jsonDat.toString(), true);

            response = owner.connection.post_urlconnection(sServerURL, sRequestURLPath, "application/json", jsonDat.toString(), owner.context, null, timeOut);
            DebugLog.getInstance(owner.context).log("pkiTriggerCertPushNotification : HTTP Response:" + response.responseCode, true);
            ServerRequestHandler.logger.info(TAG, "Misc     ", "pkiTriggerCertPushNotification - HTTP Response: " + response.responseCode, true);

            switch (response.responseCode) {
                case HttpURLConnection.HTTP_OK:

                    // The body is decoded with the platform default charset. A missing status,
                    // code or description makes getString throw a JSONException, which is caught
                    // below without setting a result.
                    String sServerResponse = new String(response.response);
                    DebugLog.getInstance(owner.context).log("pkiTriggerCertPushNotification : JSON Response:" + sServerResponse, true);
                    JSONObject json_result = new JSONObject(sServerResponse);

                    String status;
                    String respcode;
                    String description;
                    status = json_result.getString("status");
                    respcode = json_result.getString("code");
                    description = json_result.getString("description");

                    DebugLog.getInstance(owner.context).log("pkiTriggerCertPushNotification : status:" + status + " | code:" + respcode + " | description:" + description, true);
                    ServerRequestHandler.logger.info(TAG, "PKI Flow ", "pkiTriggerCertPushNotification - status:" + status + " | code:" + respcode + " | description:" + description, true);

                    // The comparison is case-insensitive, so "Success" also sets 41140. A
                    // non-success status is only logged and, unlike the activation report,
                    // triggers no cleanup.
                    if ("SUCCESS".equalsIgnoreCase(status))
                    {
                        owner.result = 41140;
                    }

                    break;

                case HttpURLConnection.HTTP_CONFLICT:

                    // A 409 reply without a body is ignored, and one with a body is only logged.
                    // Other codes fall through without effect.
                    if (response.response != null) {
                        sServerResponse = new String(response.response);
                        DebugLog.getInstance(owner.context).log("pkiTriggerCertPushNotification : sServerResponse:" + sServerResponse, true);
                        ServerRequestHandler.logger.info(TAG, "PKI Flow ", "pkiTriggerCertPushNotification - sServerResponse: " + sServerResponse, true);
                    }

                    break;
            }



        } catch (VGException e) {
            DebugLog.getInstance(owner.context).log("*** VGException: pkiTriggerCertPushNotification:" + e.getMessage(), true);
            ServerRequestHandler.logger.error(TAG, "Misc     ", "pkiTriggerCertPushNotification - *** VGException: " + e.getMessage(), true);

            // Only this exact message maps to 41132.
            if("20080".equals(e.getMessage())){
                owner.result = 41132;
            }
            return;
        } catch (JSONException e) {
            DebugLog.getInstance(owner.context).log("*** JSONException: pkiTriggerCertPushNotification:" + e.getMessage(), true);
            ServerRequestHandler.logger.error(TAG, "Misc     ", "pkiTriggerCertPushNotification - *** JSONException: " + e.getMessage(), true);
        }

    }
}
