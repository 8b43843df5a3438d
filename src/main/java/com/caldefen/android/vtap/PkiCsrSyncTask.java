/*
 * Sends a certificate signing request to the server's sync-sign endpoint and saves the certificate
 * when the server signs it in the same call. run builds a JSON body from the CSR, signature,
 * pre-generated chain and identifiers. It then writes a DOWNLOAD_SYNC flag for this timestamp and
 * type into the CsrSyncFlagStore's preferences, and only after that posts to the host and timeout
 * from ServerConfig. A SUCCESS reply is handled as in PkiCertDownloadTask2: the certificate goes
 * to a file named by certId under getFilesDir/<timestamp>/, its id goes into SecurePreferences,
 * and owner.result becomes Errors.PKI_FUNCTION_REGISTERED. PkiCertDownloadTask2 passes the same
 * timestamp and type pair to CsrSyncFlagStore.remove.
 */
package com.caldefen.android.vtap;

import android.util.Base64;

import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.vguard.VGException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to handle sync certificate process
 * 
 */
final class PkiCsrSyncTask implements Runnable
{

    /**
     * Shared handler that supplies context, customerId and connection and receives the outcome in
     * its result field.
     */
    private ServerRequestHandler owner = null;
    private String timestamp = null;
    private String userId = null;
    private String deviceId = null;
    /**
     * Picks the JSON type and the preference key for the certificate id: 0 is ASP, 1 is SMP and 2
     * is ASP-DOC.
     */
    private int csrType = 0;
    private String csr = null;
    private String signature = null;
    /**
     * Passed through unchanged as preGenCertChain; a null value is left out of the body, since
     * org.json drops keys put with null.
     */
    private String preGenCertChain = null;

    PkiCsrSyncTask(final ServerRequestHandler owner, final String timestamp, final String userId,
            final String deviceId, final int csrType, final String csr, final String signature,
            final String preGenCertChain)
    {

        this.owner = owner;
        this.timestamp = timestamp;
        this.userId = userId;
        this.deviceId = deviceId;
        this.csrType = csrType;
        this.csr = csr;
        this.signature = signature;
        this.preGenCertChain = preGenCertChain;
    }

    @Override
    public final void run()
    {

        final SecurePreferences spf = new SecurePreferences(owner.context);

        final String sHostname = ServerConfig.forContext(owner.context).host;
        final int timeOut = ServerConfig.forContext(owner.context).timeout;
        final String sRequestUrl = "/asp/csr/sync-sign?customer=" + owner.customerId;

        /**
         * POST MSG SYNC DOWNLOAD
         */
        FileLogger.getInstance(owner.context).log("pkiFunctionSendCsrSync Request URL:" + sHostname + sRequestUrl, true);
        ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync - Request URL: " + sHostname + sRequestUrl, true);
        try
        {

            JSONObject json = new JSONObject();

            json.put("ts", this.timestamp);
            json.put("userId", this.userId);
            json.put("deviceId", this.deviceId);
            // Types here use the hyphenated form, and an unknown csrType adds no type key at all,
            // whereas PkiCertDownloadTask2 sends an empty one.
            if (this.csrType == 0) {
                json.put("type", "ASP");
            } else if (this.csrType == 2) {
                json.put("type", "ASP-DOC");
            } else if (this.csrType == 1) {
                json.put("type", "SMP");
            }
            json.put("csr", this.csr);
            json.put("signature", this.signature);
            json.put("preGenCertChain", this.preGenCertChain);
            // A null context gives a null bundle id, which org.json omits from the body.
            json.put("appBundleId", this.owner.context != null ? owner.context.getPackageName() : null);

            FileLogger.getInstance(owner.context).log("pkiFunctionSendCsrSync Request json:" + json.toString(), true);
            ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync - Request json: " + json.toString(), true);

            // Add sync csr flag for this user and type
            final CsrSyncFlagStore mCsrSync = new CsrSyncFlagStore(owner.context);
            final AdditionalDataEncryptor flagStore = mCsrSync.store;
            // Key and value both carry the type, e.g. timestamp "t1" with csrType 1 gives key
            // DOWNLOAD_SYNC_t1_1 and value functionId_1; the String.valueOf wrapper does not
            // change the concatenated string.
            final String flagKey = "DOWNLOAD_SYNC_" + this.timestamp + "_" + this.csrType;
            final String flagValue = String.valueOf("functionId_" + this.csrType);
            try
            {
                // Written before the POST, so the flag is already stored whether the request later
                // succeeds, is refused or throws; nothing in this task removes it.
                flagStore.preferences.put(flagKey, flagValue);
            }
            catch (VGException vge)
            {
                // A VGException from storing the flag is handed to the store's handleException
                // here instead of going straight to the outer catch, and the request is still
                // attempted afterwards unless handleException throws.
                flagStore.handleException("PUT", vge);
            }
            FileLogger.getInstance(owner.context).log("pkiFunctionSendCsrSync Add called sync csr flags:" + this.csrType, true);
            ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync - Add called sync csr flags: " + this.csrType, true);

            final Response http_response = owner.connection
                    .post_urlconnection(sHostname, sRequestUrl, "application/json", json.toString(), owner.context,
                            null, timeOut);

            final int responseCode = http_response.responseCode;

            FileLogger.getInstance(owner.context).log("pkiFunctionSendCsrSync : HTTP Response:" + responseCode, true);
            ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync - HTTP Response: " + responseCode, true);

            FileLogger.getInstance(owner.context).log("pkiFunctionSendCsrSync : debug download sync:false", true);
            ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync - bug download sync: false", true);

            // POST Completed
            switch (responseCode)
            {
                // Only 200 and 409 change anything beyond logging; other codes leave owner.result
                // as it was.
                case 200:
                    String strResponseJson = new String(http_response.response);
                    JSONObject jsonResponse = new JSONObject(strResponseJson);
                    final String status = jsonResponse.getString("status");
                    final String code = jsonResponse.getString("code");
                    final String description = jsonResponse.getString("description");
                    FileLogger.getInstance(owner.context).log("pkiFunctionSendCsrSync : status:" + status + " | code:" + code + " | description:" + description, true);
                    ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync - status: " + status + " | code: " + code + " | description: " + description, true);
                    // data is decoded before status is checked, so a reply lacking data throws
                    // JSONException even when its status is not SUCCESS.
                    final String data = jsonResponse.getString("data");
                    String jsonDecodeString = new String(Base64.decode(data, Base64.DEFAULT));

                    // A 200 reply whose status is not SUCCESS is only logged here; unlike
                    // PkiCertDownloadTask2, this task does not clear the sync flags in that case.
                    if ("SUCCESS".equalsIgnoreCase(status))
                    {
                        JSONObject jsonDecode = new JSONObject(jsonDecodeString);
                        final String certId = jsonDecode.getString("certId");
                        final String type = jsonDecode.getString("type");
                        final String certificate = jsonDecode.getString("certificate");

                        // resolveCertFile throws IOException for a certId whose canonical path
                        // leaves the timestamp folder, so nothing is written or stored and the
                        // IOException catch logs it.
                        File file = resolveCertFile(new File(owner.context.getFilesDir() + "/" + this.timestamp + "/"), certId);
                        // Whether the file existed or not, the FileOutputStream opened next
                        // creates or truncates it, leaving only the new certificate bytes.
                        if (file.exists())
                            file.delete();
                        else
                            file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            fos.write(certificate.getBytes());
                        } finally {
                            fos.close();
                        }

                        // The id is stored only when the returned type matches csrType, e.g.
                        // csrType 2 with type "ASP-DOC" writes <timestamp>_docSignCertId; a
                        // mismatch still sets owner.result.
                        if (csrType == 0 && "ASP".equalsIgnoreCase(type)) // ASP
                        {
                            spf.put(this.timestamp + "_authCertId", certId);
                        }
                        else if (csrType == 2 && "ASP-DOC".equalsIgnoreCase(type)) // ASP-DOC
                        {
                            spf.put(this.timestamp + "_docSignCertId", certId);
                        }
                        else if (csrType == 1 && "SMP".equalsIgnoreCase(type)) // SMP
                        {
                            spf.put(this.timestamp + "_vMessageCertId", certId);
                        }

                        // Set only after the file is written and the preference step has run; an
                        // exception in either step skips this and leaves owner.result unchanged.
                        owner.result = Errors.PKI_FUNCTION_REGISTERED;
                    }
                    break;

                // A 409 logs the body if one is present and otherwise does nothing; the stored
                // flag stays in place.
                case 409:
                    if (http_response.response != null)
                    {
                        String sServerResponse = new String(http_response.response);
                        FileLogger.getInstance(owner.context).log("pkiFunctionSendCsrSync : sServerResponse:" + sServerResponse, true);
                        ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync -  sServerResponse: " + sServerResponse, true);
                    }
                    break;
            }

        } catch (JSONException e) {
            FileLogger.getInstance(owner.context).log("*** JSONException: pkiFunctionSendCsrSync:" + e.getMessage(), true);
            ServerRequestHandler.logger.error("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync - *** JSONException: " + e.getMessage(), true);
        } catch (VGException vge) {
            FileLogger.getInstance(owner.context).log("*** VGException: pkiFunctionSendCsrSync:" + vge.getMessage(), true);
            ServerRequestHandler.logger.error("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync - *** VGException: " + vge.getMessage(), true);
            // Only a VGException whose message is exactly "20080" sets owner.result, to 41132;
            // every other caught failure is only logged.
            if ("20080".equals(vge.getMessage())) {
                owner.result = 41132;
            }
        } catch (IOException e) {
            FileLogger.getInstance(owner.context).log("*** IOException: pkiFunctionSendCsrSync:" + e.getMessage(), true);
            ServerRequestHandler.logger.error("VTapServerRequestHandler", "PKI Flow ", "pkiFunctionSendCsrSync - *** IOException: " + e.getMessage(), true);
        }
    }

    /**
     * Returns dir joined with name, but only if its canonical path starts with dir's canonical
     * path plus a separator. For example, dir /files/t1 with name "../x" resolves to /files/x and
     * throws, while "c1" gives /files/t1/c1. The trailing separator stops a sibling such as
     * /files/t1b from passing.
     */
    private static File resolveCertFile(final File dir, final String name) throws IOException
    {
        final File file = new File(dir, name);
        final String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base))
        {
            throw new IOException("Invalid certificate id: " + name);
        }
        return file;
    }
}
