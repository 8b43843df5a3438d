/*
 * Reports to the PKI server whether a certificate activation message was acknowledged, then cleans
 * up or records the outcome. run maps certType to a message type name and builds a JSON body from
 * the constructor values. For READ_MSG acknowledgements it adds stored additional data, chosen by
 * the stored message type. The body is posted to the activation endpoint; on a 200 reply the JSON
 * status decides between setting owner.result to 41130 and removing the CSR sync flags for this
 * timestamp and cert type, and a 409 reply with a body also removes them. Apart from that,
 * owner.result changes only for a VGException whose message is 20080.
 */
package com.caldefen.android.vtap;

import android.text.TextUtils;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.vguard.VGException;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

final class PkiCertActivationStatusTask implements Runnable {

    private static final String TAG = "VTapServerRequestHandler";

    /**
     * Shared handler that supplies the context, customer id and connection, and receives the
     * result code written by run.
     */
    private ServerRequestHandler owner;
    private int certType;
    private String timestamp,userId,deviceId,messageId,ackType;
    private boolean ack;

    /**
     * All arguments are stored as given; ackType must be non-null because run calls equals on it.
     */
    PkiCertActivationStatusTask(ServerRequestHandler owner,int certType, String timestamp,String userId,String deviceId,String messageId,String ackType,boolean ack) {
        this.owner = owner;
        this.certType = certType;
        this.timestamp = timestamp;
        this.userId = userId;
        this.deviceId = deviceId;
        this.messageId = messageId;
        this.ackType = ackType;
        this.ack=ack;
    }

    // Looks up the stored additional data for the given type.
    private String readAdditionData(VTapInterface.AdditionDataType type) {
        // The stored entry is found by the key that VTapConfigurationManager derives from type,
        // and is read through an AdditionalDataEncryptor built on the configuration manager's
        // context; the caller treats a null or empty result as no data.
        VTapConfigurationManager configManager = VTapConfigurationManager.getInstance(owner.context);
        String sKey = VTapConfigurationManager.getAdditionDataKey(type);
        return new AdditionalDataEncryptor(configManager.context).read(sKey);
    }

    @Override
    public void run() {
        Response response;
        String sRequestURLPath;
        String sMessageType = "";
        String sServerURL = ServerConfig.getInstance(owner.context).pkiServerUrl;
        int timeOut = ServerConfig.getInstance(owner.context).timeout;
        // Only the customer id goes in the query here; every other value travels in the JSON body.
        sRequestURLPath = "/asp/activation/certificate?customer="+owner.customerId;
        DebugLog.getInstance(owner.context).log("pkiSendCertActivationStatus Request URL:" + sServerURL+ sRequestURLPath, true);
        ServerRequestHandler.logger.info(TAG, "PKI Flow ", "pkiSendCertActivationStatus - Request URL:" + sServerURL + sRequestURLPath, true);

        // The values 0, 1 and 2 map to ASP_CERT, SMP_CERT and ASP_DOC_CERT; any other value leaves
        // messageType as an empty string in the body.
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

            // The keys ts, userId, deviceId, messageId, messageType, ackType and ack come straight
            // from the constructor values, and ack is sent as a JSON boolean.
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("ts", timestamp);
            jsonBody.put("userId", userId);
            jsonBody.put("deviceId", deviceId);
            jsonBody.put("messageId", messageId);
            jsonBody.put("messageType", sMessageType);
            jsonBody.put("ackType", ackType);
            jsonBody.put("ack", ack);

            // Additional data is looked up only for READ_MSG acknowledgements; other ack types
            // send just the seven base fields.
            if(ackType.equals("READ_MSG"))
            {
                String sMsgType,sAdditionalData = null;
                // The stored message type selects which stored payload to send. For example, a
                // stored "SMP_CERT_RENEW" reads the MESSAGE_TYPE_SMP_CERT_RENEW entry, while a
                // null or unrecognised type leaves sAdditionalData null.
                sMsgType = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE);

                if (sMsgType != null) {
                    if(sMsgType.equals("ASP_CERT"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_CERT);
                    }
                    else if(sMsgType.equals("SMP_CERT"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_SMP_CERT);
                    }
                    else if(sMsgType.equals("ASP_DOC_CERT"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_DOC_CERT);
                    }
                    else if(sMsgType.equals("AUTH"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_AUTH);
                    }
                    else if(sMsgType.equals("DOCSIGN"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_DOC_SIGN);
                    }
                    else if(sMsgType.equals("ASP_CERT_RENEW"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_CERT_RENEW);
                    }
                    else if(sMsgType.equals("ASP_CERT_EXPIRED"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_CERT_EXPIRED);
                    }
                    else if(sMsgType.equals("SMP_CERT_RENEW"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_SMP_CERT_RENEW);
                    }
                    else if(sMsgType.equals("SMP_CERT_EXPIRED"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_SMP_CERT_EXPIRED);
                    }
                    else if(sMsgType.equals("ASP_DOC_CERT_RENEW"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_DOC_CERT_RENEW);
                    }
                    else if(sMsgType.equals("ASP_DOC_CERT_EXPIRED"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_DOC_CERT_EXPIRED);
                    }
                    else if(sMsgType.equals("SMP_MSG"))
                    {
                        sAdditionalData = readAdditionData(VTapInterface.AdditionDataType.MESSAGE_TYPE_SMP_MSG);
                    }
                }

                // TextUtils.isEmpty is true for both null and "", so in those cases the
                // additionalData key is left out rather than sent empty.
                if(!TextUtils.isEmpty(sAdditionalData))
                   jsonBody.put("additionalData", sAdditionalData);

            }

            DebugLog.getInstance(owner.context).log("pkiSendCertActivationStatus Request json:" + jsonBody.toString(), true);
            ServerRequestHandler.logger.info(TAG, "PKI Flow ", "pkiSendCertActivationStatus - Request json:" + jsonBody.toString(), true);

            response = owner.connection.post_urlconnection(sServerURL, sRequestURLPath, "application/json", jsonBody.toString(), owner.context, null, timeOut);
            DebugLog.getInstance(owner.context).log("pkiSendCertActivationStatus : HTTP Response:" + response.responseCode, true);
            ServerRequestHandler.logger.info(TAG, "PKI Flow ", "pkiSendCertActivationStatus - HTTP Response:" + response.responseCode, true);

            switch (response.responseCode) {
                case HttpURLConnection.HTTP_OK:

                    // The body bytes are decoded with the platform default charset. A reply
                    // missing status, code or description makes getString throw a JSONException,
                    // which is logged below and leaves owner.result unchanged.
                    String sServerResponse = new String(response.response);
                    DebugLog.getInstance(owner.context).log("pkiSendCertActivationStatus : JSON Response:" + sServerResponse, true);
                    JSONObject json_result = new JSONObject(sServerResponse);

                    String status;
                    String respcode;
                    String description;
                    status = json_result.getString("status");
                    respcode = json_result.getString("code");
                    description = json_result.getString("description");

                    DebugLog.getInstance(owner.context).log("pkiSendCertActivationStatus : status:" + status + " | code:" + respcode + " | description:" + description, true);
                    ServerRequestHandler.logger.info(TAG, "PKI Flow ", "pkiSendCertActivationStatus - status: "+status+" | code: "+respcode+" | description: "+description, true);

                    // status is compared case-insensitively, so "success" also counts. Any other
                    // status sets no result and instead drops the CSR sync flags stored under this
                    // timestamp and cert type.
                    if ("SUCCESS".equalsIgnoreCase(status))
                        owner.result = 41130;
                    else
                    {
                        new CsrSyncFlagStore(owner.context).remove(timestamp, certType);
                        DebugLog.getInstance(owner.context).log("Remove called sync csr flags:"+certType, true);
                        ServerRequestHandler.logger.info(TAG, "PKI Flow ", "pkiSendCertActivationStatus - Remove called sync csr flags:"+certType, true);
                    }
                    break;

                case HttpURLConnection.HTTP_CONFLICT:

                    // A 409 reply removes the same sync flags, but only when it carries a body,
                    // and owner.result is not set. Other response codes fall through with no
                    // effect.
                    if (response.response != null) {
                        sServerResponse = new String(response.response);
                        DebugLog.getInstance(owner.context).log("pkiSendCertActivationStatus : sServerResponse:" + sServerResponse, true);
                        ServerRequestHandler.logger.info(TAG, "PKI Flow ", "pkiSendCertActivationStatus - sServerResponse: " + sServerResponse, true);

                        new CsrSyncFlagStore(owner.context).remove(timestamp, certType);
                        DebugLog.getInstance(owner.context).log("Remove called sync csr flags:"+certType, true);
                        ServerRequestHandler.logger.info(TAG, "PKI Flow ", "pkiSendCertActivationStatus - Remove called sync csr flags:"+certType, true);
                    }

                    break;
            }

        } catch (VGException e) {
            DebugLog.getInstance(owner.context).log("*** VGException: pkiSendCertActivationStatus:" + e.getMessage(), true);
            ServerRequestHandler.logger.error(TAG, "PKI Flow ", "pkiSendCertActivationStatus - *** VGException: " + e.getMessage(), true);

            // Only this exact message maps to 41132; other VGExceptions are only logged.
            if("20080".equals(e.getMessage())){

                owner.result = 41132;
            }
            return;
        } catch (JSONException e) {
            DebugLog.getInstance(owner.context).log("*** JSONException: pkiSendCertActivationStatus:" + e.getMessage(), true);
            ServerRequestHandler.logger.error(TAG, "PKI Flow ", "pkiSendCertActivationStatus - *** JSONException: " + e.getMessage(), true);
        }

    }
}
