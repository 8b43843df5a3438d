/*
 * Sends device data to the device server in one POST whose parameters all travel in the request
 * path, then records the outcome in the owning handler's result field. run reads the server URL
 * and timeout from ServerConfig, URL-encodes the payload, builds the query from the owner's
 * customer and troubleshooting ids, and posts an empty body. Only an HTTP 200 reply or a
 * VGException whose message is 20080 changes owner.result; any other outcome leaves it as it was.
 */
package com.caldefen.android.vtap;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.vguard.VGException;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

final class DeviceInfoSendTask implements Runnable {
    private static final String TAG = "VTapServerRequestHandler";

    private String data,listing;
    private int status;
    private ServerRequestHandler owner;

    DeviceInfoSendTask(ServerRequestHandler owner, String data, String listing, int status){
        this.owner = owner;
        this.data = data;
        this.listing = listing;
        this.status = status;
    }

    @Override
    public void run() {
        Response response;
        String sRequestURLPath;
        String sEncodedData = "";
        try {
            // Only data is URL-encoded, so a value such as "a b&c" becomes "a+b%26c" and cannot
            // split the query; listing and status are appended exactly as passed in. If encoding
            // fails, sEncodedData stays empty and the request is still sent with an empty data
            // parameter.
            sEncodedData = URLEncoder.encode(data,"UTF-8");

        } catch (UnsupportedEncodingException e) {
           DebugLog.getInstance(owner.context).log("*** UnsupportedEncodingException: sendDeviceInfo:"+ e.getMessage(), true);
           ServerRequestHandler.logger.error(TAG, "Init     ", "sendDeviceInfo - *** UnsupportedEncodingException: " + e.getMessage(), true);
        }
        String sServerURL = ServerConfig.getInstance(owner.context).deviceServerUrl;
        int timeOut = ServerConfig.getInstance(owner.context).timeout;
        sRequestURLPath = ServerRequestHandler.devicePath+"customer="+owner.customerId+"&dfp="+owner.troubleshootingId+"&listing="+listing+"&status="+status+"&data="+sEncodedData;
        DebugLog.getInstance(owner.context).log("sendDeviceInfo Request URL:"+sServerURL+sRequestURLPath, true);
        ServerRequestHandler.logger.info(TAG,"Init     ", "sendDeviceInfo - Request URL: " + sServerURL + sRequestURLPath, true);


        try {
            response = owner.connection.post_urlconnection(sServerURL,sRequestURLPath,"application/json","",owner.context, null, timeOut);
            DebugLog.getInstance(owner.context).log("sendDeviceInfo : HTTP Response:"+response.responseCode, true);
            ServerRequestHandler.logger.info(TAG, "Init     ", "sendDeviceInfo - HTTP Response:" + response.responseCode, true);

            // Response codes other than 200 fall through without touching owner.result.
            switch (response.responseCode) {
                case HttpURLConnection.HTTP_OK:
                    owner.result = 40400;
                    break;
            }
        } catch (VGException e) {
            DebugLog.getInstance(owner.context).log("*** VGException: sendDeviceInfo:"+ e.getMessage(), true);
            ServerRequestHandler.logger.error(TAG, "Init     ", "sendDeviceInfo - *** VGException: " + e.getMessage(), true);

            // A VGException with any other message is only logged.
            if("20080".equals(e.getMessage())){
                owner.result = 41132;
            }
            return;
        }
    }
}
