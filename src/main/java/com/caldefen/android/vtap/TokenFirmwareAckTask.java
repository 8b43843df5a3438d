/*
 * Acknowledges a token firmware download to the firmware server, either by a POST with an empty
 * JSON body or by a DELETE, and sets the owning handler's result on success. The query carries the
 * customer id, the given status and token, the device fingerprint hash from ProvisioningManager
 * and the troubleshooting id. A 200 or 204 reply sets owner.result to 610, and a VGException with
 * message 20080 sets 41132; anything else leaves it unchanged.
 */
package com.caldefen.android.vtap;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.vguard.VGException;

import java.net.HttpURLConnection;

final class TokenFirmwareAckTask implements Runnable {
    private static final String TAG = "VTapServerRequestHandler";

    private ServerRequestHandler owner;
    private String status,token;
    /**
     * true sends the acknowledgement as a POST, false as a DELETE.
     */
    private boolean isPost;

    TokenFirmwareAckTask(ServerRequestHandler owner, String status, String token, boolean isPost){
        this.owner = owner;
        this.status = status;
        this.token = token;
        this.isPost = isPost;
    }

    @Override
    public void run() {
        Response response;
        String sRequestURLPath;
        String sServerURL = ServerConfig.getInstance(owner.context).firmwareServerUrl;
        int timeOut = ServerConfig.getInstance(owner.context).timeout;
        String sDFP = new ProvisioningManager(owner.context).getDeviceFingerprintHash();
        // Values are appended without URL encoding, so status and token appear in the path exactly
        // as passed in.
        sRequestURLPath = ServerRequestHandler.firmwarePath+"customer="+owner.customerId+"&status="+status+"&dfp="+ sDFP +"&token="+ token+ "&troubleshooting_id=" + owner.troubleshootingId;
        DebugLog.getInstance(owner.context).log("ackTokenFirmware Http "+(isPost ? "Post" : "Delete" ) +" Request URL:"+sServerURL+sRequestURLPath,true);
        ServerRequestHandler.logger.info(TAG, "Init     ","ackTokenFirmware - Http "+(!isPost ? "Delete" : "Post" )+" Request URL:" + sServerURL + sRequestURLPath,true);

        try {
            if (!isPost)
                response = owner.connection.delete_urlconnection(sServerURL, sRequestURLPath, owner.context, null, timeOut);
            else
                response = owner.connection.post_urlconnection(sServerURL, sRequestURLPath,"application/json","",owner.context, null, timeOut);

            DebugLog.getInstance(owner.context).log("ackTokenFirmware : HTTP Response:"+response.responseCode,true);
            ServerRequestHandler.logger.info(TAG, "Provision", "ackTokenFirmware - HTTP Response: "+ response.responseCode,true);

            // 200 and 204 are treated alike, so a DELETE answered with no content counts as
            // success just like a POST answered with 200.
            switch (response.responseCode){
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_NO_CONTENT:
                    owner.result = 610;
                    break;
            }

        } catch (VGException e) {
            DebugLog.getInstance(owner.context).log("*** VGException: ackTokenFirmware:"+ e.getMessage(), true);
            ServerRequestHandler.logger.error(TAG, "Provision", "ackTokenFirmware - *** VGException: " + e.getMessage(), false);

            if("20080".equals(e.getMessage())){

                owner.result = 41132;
            }

            return;
        }
    }
}
