package com.caldefen.android.vtap;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.vguard.VGException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The PKI tasks' common exchange: POST json to the PKI server's path; the reply {status, code, description
 * [, data]} counts when status is SUCCESS. A VGException "20080" sets 41132.
 */
final class PkiPost {
    private PkiPost() {
    }

    /** The reply JSON when its status is SUCCESS, else null. */
    static JSONObject post(ServerRequestHandler owner, String path, JSONObject json) {
        ServerConfig config = ServerConfig.getInstance(owner.context);
        try {
            Response response = owner.connection.post_urlconnection(config.pkiServerUrl,
                    path + "?customer=" + owner.customerId, "application/json", json.toString(), owner.context, null,
                    config.timeout);
            ServerRequestHandler.logger.info("VTapServerRequestHandler", "PKI Flow ", path + " - HTTP Response: "
                    + response.responseCode, true);
            if (response.responseCode == 200 && response.response != null) {
                JSONObject reply = new JSONObject(new String(response.response));
                return "SUCCESS".equalsIgnoreCase(reply.optString("status")) ? reply : null;
            }
        } catch (VGException e) {
            if ("20080".equals(e.getMessage())) {
                owner.result = 41132;
            }
        } catch (JSONException e) {
            ServerRequestHandler.logger.error("VTapServerRequestHandler", "PKI Flow ", path + " - " + e.getMessage(), true);
        }
        return null;
    }
}
