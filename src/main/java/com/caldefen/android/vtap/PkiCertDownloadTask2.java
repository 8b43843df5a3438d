/*
 * Requests an issued certificate from the server's certificate-download endpoint and stores it on
 * the device when the task is run. run builds a JSON body from the values the constructor
 * captured. It posts that body through owner.connection to the host and timeout taken from
 * ServerConfig. On a SUCCESS reply it decodes the Base64 data field, writes the certificate into a
 * per-timestamp folder under the app files directory and records its id in SecurePreferences. The
 * outcome is reported only by writing owner.result, which is shared with ServerRequestHandler; a
 * non-SUCCESS 200 reply or a 409 with a body clears the sync-CSR flags through CsrSyncFlagStore
 * instead.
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
 * Task to download an issued certificate
 *
 */
final class PkiCertDownloadTask2 implements Runnable
{

    /**
     * Handler whose context, customerId, connection and result field the task reads and writes;
     * run dereferences it at once, so it must be set before the task runs.
     */
    private ServerRequestHandler owner = null;
    /**
     * Chooses both the request type string and the preference key the certificate id is stored
     * under; only 0, 1 and 2 have a mapping.
     */
    private int certType = 0;
    /**
     * Used three ways: as the request's ts field, as the name of the folder under getFilesDir that
     * holds the certificate, and as the prefix of the SecurePreferences key.
     */
    private String timestamp = null;
    private String userId = null;
    private String deviceId = null;

    PkiCertDownloadTask2(final ServerRequestHandler owner, final int certType, final String timestamp,
            final String userId, final String deviceId)
    {

        this.owner = owner;
        this.certType = certType;
        this.timestamp = timestamp;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    @Override
    public final void run()
    {

        final SecurePreferences spf = new SecurePreferences(owner.context);

        final String sHostname = ServerConfig.forContext(owner.context).host;
        final int timeOut = ServerConfig.forContext(owner.context).timeout;
        final String sRequestUrl = "/asp/download/certificate?customer=" + owner.customerId;

        FileLogger.getInstance(owner.context).log("pkiCertDownload Request URL:" + sHostname + sRequestUrl, true);
        ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownload - Request URL:" + sHostname + sRequestUrl, true);

        String requestType = "";
        // Maps certType to the request type, e.g. certType 2 sends "ASP_DOC_CERT"; any value
        // outside 0 to 2 sends an empty type string rather than omitting the field.
        if (this.certType == 0) {
            requestType = "ASP_CERT";
        } else if (this.certType == 1) {
            requestType = "SMP_CERT";
        } else if (this.certType == 2) {
            requestType = "ASP_DOC_CERT";
        } else {
            requestType = "";
        }

        try
        {
            JSONObject json = new JSONObject();

            // With org.json, putting a null value leaves the key out, so a null timestamp, userId
            // or deviceId yields a body without that field.
            json.put("ts", this.timestamp);
            json.put("userId", this.userId);
            json.put("deviceId", this.deviceId);
            json.put("type", requestType);

            FileLogger.getInstance(owner.context).log("pkiCertDownload Request json:" + json.toString(), true);
            ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownload - Request json: " + json.toString(), true);

            final Response http_response = owner.connection
                    .post_urlconnection(sHostname, sRequestUrl, "application/json", json.toString(), owner.context,
                            null, timeOut);

            final int responseCode = http_response.responseCode;

            FileLogger.getInstance(owner.context).log("pkiCertDownload : HTTP Response:" + responseCode, true);
            ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownloadSync - HTTP Response:" + responseCode, true);

            // POST Completed
            switch (responseCode)
            {
                // Only 200 and 409 are handled; any other code falls through the switch, leaves
                // owner.result untouched and is reflected only in the response-code log.
                case 200:
                    String strResponseJson = new String(http_response.response);
                    FileLogger.getInstance(owner.context).log("pkiCertDownload : JSON Response:" + strResponseJson, true);
                    JSONObject jsonResponse = new JSONObject(strResponseJson);
                    final String status = jsonResponse.getString("status");
                    final String code = jsonResponse.getString("code");
                    final String description = jsonResponse.getString("description");
                    FileLogger.getInstance(owner.context).log("pkiCertDownload : status:" + status + " | code:" + code + " | description:" + description, true);
                    ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownload - status: " + status + " | code: " + code + " | description: " + description, true);
                    // data is read and Base64-decoded before status is checked, so a reply without
                    // data makes getString throw JSONException, and the catch then skips both the
                    // file write and the flag removal.
                    final String data = jsonResponse.getString("data");
                    String jsonDecodeString = new String(Base64.decode(data, Base64.DEFAULT));
                    if ("SUCCESS".equalsIgnoreCase(status))
                    {
                        // The decoded payload is itself a JSON object that must carry certId, type
                        // and certificate, or getString throws JSONException.
                        JSONObject jsonDecode = new JSONObject(jsonDecodeString);
                        final String certId = jsonDecode.getString("certId");
                        final String type = jsonDecode.getString("type");
                        final String certificate = jsonDecode.getString("certificate");

                        // The file is named by certId inside getFilesDir/<timestamp>/;
                        // resolveCertFile throws IOException for an id whose canonical path leaves
                        // that folder, which lands in the IOException catch with nothing written
                        // or stored.
                        File file = resolveCertFile(new File(owner.context.getFilesDir() + "/" + this.timestamp + "/"), certId);
                        // An existing file is deleted and a missing one created; either way the
                        // FileOutputStream below creates or truncates it, so the file ends up
                        // holding only the new certificate bytes.
                        if (file.exists())
                            file.delete();
                        else
                            file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        // The finally closes the stream even when write throws; the IOException
                        // then reaches the outer catch and owner.result is not set.
                        try {
                            fos.write(certificate.getBytes());
                        } finally {
                            fos.close();
                        }

                        // The id is recorded only when the server's type agrees with the requested
                        // certType, e.g. certType 0 with type "ASP" stores <timestamp>_authCertId;
                        // a mismatch still writes the file and still sets owner.result, but stores
                        // no id.
                        if (certType == 0 && "ASP".equalsIgnoreCase(type)) // ASP
                        {
                            spf.put(this.timestamp + "_authCertId", certId);
                        }
                        else if (certType == 2 && "ASP-DOC".equalsIgnoreCase(type)) // ASP-DOC
                        {
                            spf.put(this.timestamp + "_docSignCertId", certId);
                        }
                        else if (certType == 1 && "SMP".equalsIgnoreCase(type)) // SMP
                        {
                            spf.put(this.timestamp + "_vMessageCertId", certId);
                        }

                        owner.result = 41112;
                    } else {
                        // Remove called sync csr
                        final CsrSyncFlagStore mCsrSync = new CsrSyncFlagStore(owner.context);
                        // On a 200 reply whose status is not SUCCESS, the flags are cleared for
                        // the same timestamp and type pair that PkiCsrSyncTask combines into its
                        // DOWNLOAD_SYNC flag key.
                        mCsrSync.remove(this.timestamp, this.certType);
                        FileLogger.getInstance(owner.context).log("pkiFunctionSendCsrSync Remove called sync csr flags: " + this.certType, true);
                        ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownload - pkiFunctionSendCsrSync Remove called sync csr flags: " + this.certType, true);
                    }
                    break;
                case 409:
                    // A 409 clears the same flags, but only when a body is present; a 409 without
                    // a body does nothing beyond the response-code log.
                    if (http_response.response != null)
                    {
                        String sServerResponse = new String(http_response.response);
                        FileLogger.getInstance(owner.context).log("pkiCertDownload : sServerResponse:" + sServerResponse, true);
                        ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownload - sServerResponse: " + sServerResponse, true);
                        // Remove called sync csr
                        final CsrSyncFlagStore mCsrSync = new CsrSyncFlagStore(owner.context);
                        mCsrSync.remove(this.timestamp, this.certType);
                        FileLogger.getInstance(owner.context).log(
                                "Remove called sync csr flags:" + this.certType, true);
                    }
                    break;
            }

        } catch (JSONException e) {
            FileLogger.getInstance(owner.context).log("*** JSONException: pkiCertDownload:" + e.getMessage(), true);
            ServerRequestHandler.logger.error("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownloadSync - *** JSONException: " + e.getMessage(), true);
        } catch (VGException vge) {
            FileLogger.getInstance(owner.context).log("*** VGException: pkiCertDownload:" + vge.getMessage(), true);
            ServerRequestHandler.logger.error("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownloadSync - *** VGException: " + vge.getMessage(), true);
            // Only a VGException whose message is exactly "20080" changes owner.result, to 41132;
            // other VGException, JSONException and IOException cases are only logged.
            if ("20080".equals(vge.getMessage())) {
                owner.result = 41132;
            }
        } catch (IOException e) {
            FileLogger.getInstance(owner.context).log("*** IOException: pkiCertDownload:" + e.getMessage(), true);
            ServerRequestHandler.logger.error("VTapServerRequestHandler", "PKI Flow ", "pkiCertDownloadSync - *** IOException: " + e.getMessage(), true);
        }
    }

    /**
     * Joins name onto dir and returns it only if its canonical path starts with dir's canonical
     * path plus a separator. Example: dir /files/t1 with name "../x" resolves to /files/x, fails
     * the prefix test and throws, while "c1" resolves to /files/t1/c1 and passes. The appended
     * separator keeps a sibling such as /files/t1b from matching.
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
