/*
 * A Runnable that uploads the "vtap" and "vguard" logs, fetched through
 * ServerRequestHandler.addDbFileToJson, to the troubleshooting path on the VTap server. Nothing is
 * sent unless customerId and troubleshootingId are both set and both logs come back non-null. Any
 * HTTP 200 sets handler.result to 40502 without reading the body. A VGException with message
 * "20080" sets 41132, and other errors are only logged.
 */
package com.caldefen.android.vtap;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class TroubleshootingLogTask implements Runnable {

    private ServerRequestHandler handler;

    TroubleshootingLogTask(ServerRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {

        String sUrl = ServerConfig.getInstance(handler.context).vtapServerUrl;
        int timeOut = ServerConfig.getInstance(handler.context).timeout;
        // The path comes from the static ServerRequestHandler.troubleshootingPath. It is posted
        // without a customer query, because the customer goes in the JSON body instead.
        String sPreMethod = ServerRequestHandler.troubleshootingPath;

        FileLogger.getInstance(handler.context).log("sendTroubleshootingLogs Request URL:" + sUrl + sPreMethod, true);
        Logger.info("VTapServerRequestHandler", "Init     ", "sendTroubleshootingLogs - Request URL: " + sUrl + sPreMethod, true);

        // Without both ids, run ends after logging the URL and never touches handler.result.
        if (handler.customerId != null && handler.troubleshootingId != null) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("customer", handler.customerId);
                jsonObj.put("troubleShootingId", handler.troubleshootingId);
                jsonObj.put("platform", "android");

                // VTap log
                String vtapLog = ServerRequestHandler.addDbFileToJson(handler, "vtap");
                // VGuard log
                String vguardLog = ServerRequestHandler.addDbFileToJson(handler, "vguard");

                // If either log is null, the upload is abandoned before any request, and
                // handler.result is left unchanged.
                if (vtapLog == null || vguardLog == null) {
                    return;
                }

                jsonObj.put("vtapLog", vtapLog);
                jsonObj.put("vguardLog", vguardLog);

                //HTTP Request
                SecureHttpUrlConnection connection = handler.connection;
                Response response = SecureHttpUrlConnection.post_urlconnection(sUrl, sPreMethod, "application/json", jsonObj.toString(), handler.context, null, timeOut);
                int sHTTPResponse = response.responseCode;

                FileLogger.getInstance(handler.context).log("sendTroubleshootingLogs : HTTP Response:" + sHTTPResponse, true);
                Logger.info("VTapServerRequestHandler", "Init     ", "SendTroubleshootingLogs  HTTP Response: " + sHTTPResponse, true);

                if (sHTTPResponse == 200) {
                    // Any 200 counts as success, since no status field is checked, unlike the SMP
                    // tasks.
                    handler.result = 40502;
                }
            } catch (JSONException e) {
                FileLogger.getInstance(handler.context).log("*** JSONException: SendTroubleshootingLogs:" + e.getMessage(), true);
                Logger.error("VTapServerRequestHandler", "Init     ", "*** SendTroubleshootingLogs JSONException: " + e.getMessage(), true);
            } catch (IOException e) {
                FileLogger.getInstance(handler.context).log("*** IOException: SendTroubleshootingLogs:" + e.getMessage(), true);
                Logger.error("VTapServerRequestHandler", "Init     ", "*** SendTroubleshootingLogs IOException: " + e.getMessage(), true);
            } catch (VGException e2) {
                FileLogger.getInstance(handler.context).log("*** VGException: SendTroubleshootingLogs:" + e2.getMessage(), true);
                Logger.error("VTapServerRequestHandler", "Init     ", "*** SendTroubleshootingLogs VGException: " + e2.getMessage(), true);

                // Check for VGuard exception
                if ("20080".equals(e2.getMessage())) {
                    // Same 41132 code as the SMP tasks, set only for the exact "20080" message.
                    handler.result = (41000 + 132);
                }
            }
        }
    }
}
