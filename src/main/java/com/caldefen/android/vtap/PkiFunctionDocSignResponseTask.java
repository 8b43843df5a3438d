package com.caldefen.android.vtap;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers a document signing request with the signature or a rejection; 41106 when accepted. */
final class PkiFunctionDocSignResponseTask implements Runnable {
    private final ServerRequestHandler owner;
    private final String timestamp;
    private final String userId;
    private final String messageId;
    private final String ack;
    private final boolean confirmed;
    private final String signature;

    PkiFunctionDocSignResponseTask(ServerRequestHandler owner, String timestamp, String userId, String messageId,
            String ack, boolean confirmed, String signature) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.userId = userId;
        this.messageId = messageId;
        this.ack = ack;
        this.confirmed = confirmed;
        this.signature = signature;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject().put("ts", timestamp).put("userId", userId).put("messageId", messageId)
                    .put("ack", ack).put("confirmed", confirmed).put("signature", signature);
            if (PkiPost.post(owner, "/asp/docsign/response", json) != null) {
                owner.result = 41106;
            }
        } catch (JSONException ignored) {
        }
    }
}
