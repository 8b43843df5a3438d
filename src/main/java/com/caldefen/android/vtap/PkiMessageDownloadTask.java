package com.caldefen.android.vtap;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a vMessage: results = {41110, the encrypted message (Base64), the server's signature (Base64)};
 * results[0] stays 41111 otherwise.
 */
final class PkiMessageDownloadTask implements Runnable {
    private final ServerRequestHandler owner;
    private final String timestamp;
    private final String userId;
    private final String deviceId;
    private final String messageId;
    private final String messageType;
    private final String messageFlag;

    PkiMessageDownloadTask(ServerRequestHandler owner, String timestamp, String userId, String deviceId,
            String messageId, String messageType, String messageFlag) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.userId = userId;
        this.deviceId = deviceId;
        this.messageId = messageId;
        this.messageType = messageType;
        this.messageFlag = messageFlag;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject().put("ts", timestamp).put("userId", userId).put("deviceId", deviceId)
                    .put("messageId", messageId).put("messageType", messageType).put("msgFlag", messageFlag);
            JSONObject reply = PkiPost.post(owner, "/smp/message/download", json);
            if (reply != null) {
                JSONObject data = new JSONObject(new String(Base64.decode(reply.getString("data"), Base64.DEFAULT)));
                owner.results[1] = data.getString("message");
                owner.results[2] = data.getString("signature");
                owner.results[0] = "41110";
            }
        } catch (JSONException | IllegalArgumentException ignored) {
        }
    }
}
