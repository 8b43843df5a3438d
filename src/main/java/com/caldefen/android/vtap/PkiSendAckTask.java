/*
 * Posts an acknowledgement for a message to the server's ack endpoint. run always sends ts,
 * userId, deviceId, messageId, ackType and ack. When ackType is READ_MSG, it first reads the
 * stored message type through AdditionalDataEncryptor and maps it to a type-specific
 * additional-data key through VTapConfigurationManager. If the value stored under that key is
 * non-empty, it is added as additionalData. The POST goes through owner.connection to the host and
 * timeout from ServerConfig, and a 200 reply with status SUCCESS sets owner.result to 41126. The
 * task reports its outcome only through owner.result.
 */
package com.caldefen.android.vtap;

import android.text.TextUtils;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.vguard.VGException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to handle sending acknowledgement
 * 
 */
final class PkiSendAckTask implements Runnable
{

    /**
     * Handler whose context, customerId and connection the task uses and whose result field it
     * sets on success or on a 20080 VGException.
     */
    private ServerRequestHandler owner = null;
    private String timestamp = null;
    private String userId = null;
    private String deviceId = null;
    /**
     * Sent unchanged as messageId; a null value is omitted from the body by org.json.
     */
    private String messageId = null;
    /**
     * Must be non-null when run executes, since run calls ackType.equals on it; its value also
     * decides whether the additional-data lookup happens.
     */
    private String ackType = null;
    /**
     * Sent as a JSON boolean under ack, so the server receives true or false rather than a string.
     */
    private boolean ack = false;

    PkiSendAckTask(final ServerRequestHandler owner, final String timestamp, final String userId, final String deviceId,
            final String messageId, final String ackType, final boolean ack)
    {

        this.owner = owner;
        this.timestamp = timestamp;
        this.userId = userId;
        this.deviceId = deviceId;
        this.messageId = messageId;
        this.ackType = ackType;
        this.ack = ack;
    }

    @Override
    public final void run()
    {

        final String sHostname = ServerConfig.forContext(owner.context).host;
        final int timeOut = ServerConfig.forContext(owner.context).timeout;
        // The same path is used for every ackType; customerId from the owner is the only query
        // parameter.
        final String sRequestUrl = "/smp/ack/read?customer=" + owner.customerId;

        /**
         * POST MSG SEND ACKNOWLEGEDGEMENT
         */
        FileLogger.getInstance(owner.context).log("pkiSendAck Request URL:" + sHostname + sRequestUrl, true);
        ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiSendAck - Request URL:" + sHostname + sRequestUrl, true);
        try
        {

            JSONObject json = new JSONObject();

            // org.json omits any key put with a null value, so null identifiers simply do not
            // appear in the request.
            json.put("ts", timestamp);
            json.put("userId", userId);
            json.put("deviceId", deviceId);
            json.put("messageId", messageId);
            json.put("ackType", ackType);
            json.put("ack", ack);

            // Applicable only for ackType READ_MSG
            if (ackType.equals("READ_MSG"))
            {

                // The lookup below happens only for READ_MSG; any other ackType sends the body
                // without additionalData.
                VTapConfigurationManager vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                String additional_data_db_key = vGuardConfigManager
                        .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE);
                AdditionalDataEncryptor additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);

                String additionalData = null;
                // This first read fetches the stored message type under the MESSAGE_TYPE key; that
                // value chooses which type-specific key holds the additional data. A null message
                // type skips the whole lookup and no additionalData is sent.
                String messageType = additionalDataEncryptor.read(additional_data_db_key);
                if (!(messageType == null))
                {

                    // Each branch repeats the same three steps with a different AdditionDataType:
                    // fetch the configuration manager, resolve the key for that type, and read it
                    // through a fresh AdditionalDataEncryptor built on the manager's context.
                    // Matching is exact and case-sensitive, unlike the equalsIgnoreCase status
                    // check further down.
                    if (messageType.equals("ASP_CERT"))
                    {

                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_CERT);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else if (messageType.equals("SMP_CERT"))
                    {

                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_SMP_CERT);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else if (messageType.equals("ASP_DOC_CERT"))
                    {

                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_DOC_CERT);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else if (messageType.equals("AUTH"))
                    {

                        // AUTH and DOCSIGN are stored without a CERT suffix and map to
                        // MESSAGE_TYPE_AUTH and MESSAGE_TYPE_DOC_SIGN respectively.
                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_AUTH);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else if (messageType.equals("DOCSIGN"))
                    {

                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_DOC_SIGN);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else if (messageType.equals("ASP_CERT_RENEW"))
                    {

                        // Renew and expired messages each have their own key, so a stored
                        // "ASP_CERT_RENEW" reads MESSAGE_TYPE_ASP_CERT_RENEW rather than
                        // MESSAGE_TYPE_ASP_CERT.
                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_CERT_RENEW);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else if (messageType.equals("ASP_CERT_EXPIRED"))
                    {

                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_CERT_EXPIRED);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else if (messageType.equals("SMP_CERT_RENEW"))
                    {

                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_SMP_CERT_RENEW);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else if (messageType.equals("SMP_CERT_EXPIRED"))
                    {

                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_SMP_CERT_EXPIRED);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else if (messageType.equals("ASP_DOC_CERT_RENEW"))
                    {

                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_DOC_CERT_RENEW);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else if (messageType.equals("ASP_DOC_CERT_EXPIRED"))
                    {

                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_ASP_DOC_CERT_EXPIRED);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else if (messageType.equals("SMP_MSG"))
                    {

                        // Example: a stored type "SMP_MSG" reads the value under the
                        // MESSAGE_TYPE_SMP_MSG key and, if non-empty, sends it as additionalData.
                        vGuardConfigManager = VTapConfigurationManager.getInstance(owner.context);
                        additional_data_db_key = vGuardConfigManager
                                .getAdditionDataKey(VTapInterface.AdditionDataType.MESSAGE_TYPE_SMP_MSG);
                        additionalDataEncryptor = new AdditionalDataEncryptor(vGuardConfigManager.context);
                        additionalData = additionalDataEncryptor.read(additional_data_db_key);
                    }
                    else
                    {

                        // A stored message type outside the twelve listed values leaves
                        // additionalData null, so the field is not sent.
                        additionalData = null;
                    }

                    // TextUtils.isEmpty treats both null and "" as empty, so a missing or empty
                    // stored value adds nothing to the body.
                    if (!TextUtils.isEmpty(additionalData))
                    {
                        json.put("additionalData", additionalData);
                    }
                }
            }

            FileLogger.getInstance(owner.context).log("pkiSendAck Request json:" + json.toString(), true);

            ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiSendAck - Request json: " + json.toString(), true);

            // The body is sent as application/json; a VGException from the POST goes to the catch
            // below, where only message 20080 changes owner.result.
            final Response http_response = owner.connection
                    .post_urlconnection(sHostname, sRequestUrl, "application/json", json.toString(), owner.context,
                            null, timeOut);

            final int responseCode = http_response.responseCode;
            FileLogger.getInstance(owner.context).log("pkiSendAck : HTTP Response:" + responseCode, true);
            ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiSendAck - HTTP Response:" + responseCode, true);

            // POST Completed
            switch (responseCode)
            {
                // Only 200 and 409 are inspected; any other code leaves owner.result unchanged.
                case 200:

                    String strResponseJson = new String(http_response.response);
                    FileLogger.getInstance(owner.context).log("pkiSendAck : JSON Response:" + strResponseJson, true);
                    ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiSendAck - JSON Response:" + strResponseJson, true);
                    // getString throws JSONException if status, code or description is missing, so
                    // such a reply is only logged by the JSONException catch and owner.result
                    // stays as it was.
                    JSONObject jsonResponse = new JSONObject(strResponseJson);

                    final String status = jsonResponse.getString("status");
                    final String code = jsonResponse.getString("code");
                    final String description = jsonResponse.getString("description");

                    FileLogger.getInstance(owner.context).log("pkiSendAck : status:" + status + " | code:" + code + " | description:" + description, true);
                    ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiSendAck - status:" + status + " | code:" + code + " | description:" + description, true);

                    // Status is compared case-insensitively, so "success" also counts; any other
                    // status is logged but leaves owner.result untouched.
                    if ("SUCCESS".equalsIgnoreCase(status))
                    {

                        owner.result = 41126;
                    }

                    break;

                case 409:

                    // A 409 only logs the body when one is present; it never changes owner.result.
                    if (http_response.response != null)
                    {
                        String sServerResponse = new String(http_response.response);
                        FileLogger.getInstance(owner.context).log("pkiSendAck : sServerResponse:" + sServerResponse, true);
                        ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiSendAck - sServerResponse:" + sServerResponse, true);
                    }

                    break;
            }
        } catch (VGException vge) {
            FileLogger.getInstance(owner.context).log("*** VGException: pkiSendAck:" + vge.getMessage(), true);
            ServerRequestHandler.logger.error("VTapServerRequestHandler", "PKI Flow ", "pkiSendAck - *** VGException:" + vge.getMessage(), true);
            // Only a VGException whose message is exactly "20080" sets owner.result to 41132;
            // others are only logged.
            if ("20080".equals(vge.getMessage())) {
                owner.result = 41132;
            }
        } catch (JSONException je) {
            // Reached for a malformed or incomplete 200 reply; it is logged and owner.result is
            // left unchanged.
            FileLogger.getInstance(owner.context).log("*** JSONException: pkiSendAck:" + je.getMessage(), true);
            ServerRequestHandler.logger.error("VTapServerRequestHandler", "PKI Flow ", "pkiSendAck - *** JSONException:" + je.getMessage(), true);
        }
    }
}
