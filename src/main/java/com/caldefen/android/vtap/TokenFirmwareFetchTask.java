/*
 * Downloads token firmware for this device from the firmware server and stores it as the file
 * "download" in the app's private files directory. run first needs the device fingerprint hash;
 * without one it sets owner.result to 40607 and sends nothing. Otherwise it issues a GET carrying
 * the customer id, fingerprint, token and troubleshooting id, and maps the reply to a result code:
 * 40600 once the body is saved, 40605 for 204, 40606 for 400 and 40699 for 423. Other codes,
 * IOExceptions, and VGExceptions whose message is not 20080 leave owner.result unchanged.
 */
package com.caldefen.android.vtap;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.vguard.VGException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

final class TokenFirmwareFetchTask implements Runnable{
    private static final String TAG = "VTapServerRequestHandler";

    private String token;
    private ServerRequestHandler owner;

    TokenFirmwareFetchTask(ServerRequestHandler owner, String token){
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run() {
        Response response;
        String sRequestURLPath;
        String sServerURL;
        int timeOut;
        ProvisioningManager provisioningManager = new ProvisioningManager(owner.context);
        String sDFP = provisioningManager.getDeviceFingerprintHash();

        // The fingerprint is checked before any network use, so a device with no stored
        // fingerprint fails at once with 40607.
        if(sDFP == null){
            owner.result = 40607;
            return;
        }

        sServerURL = ServerConfig.getInstance(owner.context).firmwareServerUrl;
        timeOut = ServerConfig.getInstance(owner.context).timeout;
        sRequestURLPath = ServerRequestHandler.firmwarePath+"customer="+owner.customerId+"&dfp="+sDFP+"&token="+token + "&troubleshooting_id=" + owner.troubleshootingId;
        DebugLog.getInstance(owner.context).log("getTokenFirmware Request URL:"+sServerURL+sRequestURLPath,true);
        ServerRequestHandler.logger.info(TAG, "Init     ", "getTokenFirmware - Request URL:" + sServerURL + sRequestURLPath, true);

        try {

        response = owner.connection.get_urlconnection(sServerURL,sRequestURLPath,owner.context,null,timeOut);

        DebugLog.getInstance(owner.context).log("getTokenFirmware HTTP Response:"+response.responseCode,true);
        ServerRequestHandler.logger.info(TAG, "Provision", "getTokenFirmware - HTTP Response:"+response.responseCode, true);

        switch (response.responseCode){

            case HttpURLConnection.HTTP_OK:

                File downloadedFirmware = new File(owner.context.getFilesDir(),"download");
                // Either branch ends with a fresh file, since FileOutputStream creates a missing
                // file and truncates an existing one, so the saved file holds only this response
                // body.
                if(downloadedFirmware.exists())
                      downloadedFirmware.delete();
                else
                    downloadedFirmware.createNewFile();

                FileOutputStream tokenContext = new FileOutputStream(downloadedFirmware);
                // close runs in finally, so the stream is released even if write fails; that
                // IOException then reaches the catch below.
                try {
                    tokenContext.write(response.response);
                } finally {
                    tokenContext.close();
                }
                // This is set only after the write and close succeed, so a failed save never
                // reports 40600.
                owner.result = 40600;

                break;

            case HttpURLConnection.HTTP_NO_CONTENT:
                owner.result = 40605;
                DebugLog.getInstance(owner.context).log("Firmware Not Found or Already Provisioned",true);
                ServerRequestHandler.logger.info(TAG, "Provision", "Firmware Not Found or Already Provisioned",true);
                break;

            case HttpURLConnection.HTTP_BAD_REQUEST:
                owner.result = 40606;
                DebugLog.getInstance(owner.context).log("Invalid Request Parameters. Please contact customer care.",true);
                ServerRequestHandler.logger.info(TAG, "Provision", "Invalid Request Parameters. Please contact customer care.",true);
                break;

            // HttpURLConnection defines no constant for 423, so the code is matched as a number.
            case 423:
                owner.result = 40699;
                DebugLog.getInstance(owner.context).log("Device is under Provision with error code("+response.responseCode+")",true);
                ServerRequestHandler.logger.info(TAG, "Provision", "Device is under Provision with error code("+response.responseCode+")",true);
                break;
        }

       } catch (VGException e) {
            DebugLog.getInstance(owner.context).log("*** VGException: getTokenFirmware:"+ e.getMessage(), true);
            ServerRequestHandler.logger.error(TAG, "Provision", "getTokenFirmware - *** VGException: " + e.getMessage(), true);

            if("20080".equals(e.getMessage())){

                owner.result = 41132;
            }
            return;

        } catch (IOException e) {
            // Covers failures from createNewFile and from opening, writing or closing the file;
            // they are only logged.
            DebugLog.getInstance(owner.context).log("*** IOException: getTokenFirmware:"+ e.getMessage(), true);
            ServerRequestHandler.logger.error(TAG, "Provision", "getTokenFirmware - *** IOException: "+ e.getMessage(), true);
        }
    }
}
