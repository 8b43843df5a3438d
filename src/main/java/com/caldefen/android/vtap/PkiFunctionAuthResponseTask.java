package com.caldefen.android.vtap;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers an authentication request: the signed data (confirmed) or a rejection; 41102 / 41160 when accepted. */
final class PkiFunctionAuthResponseTask implements Runnable {
    private final ServerRequestHandler owner;
    private final String timestamp;
    private final String userId;
    private final String deviceId;
    private final String messageId;
    private final boolean confirmed;
    private final String signature;

    PkiFunctionAuthResponseTask(ServerRequestHandler owner, String timestamp, String userId, String deviceId,
            String messageId, boolean confirmed, String signature) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.userId = userId;
        this.deviceId = deviceId;
        this.messageId = messageId;
        this.confirmed = confirmed;
        this.signature = signature;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject().put("ts", timestamp).put("userId", userId).put("deviceId", deviceId)
                    .put("messageId", messageId).put("confirmed", confirmed).put("signature", signature);
            if (PkiPost.post(owner, "/asp/auth/response", json) != null) {
                owner.result = confirmed ? 41102 : 41160;
            }
        } catch (JSONException ignored) {
        }
    }
}
