package com.caldefen.android.vtap;

import org.json.JSONException;
import org.json.JSONObject;

/** De-registers the token's authentication (ASP) function on the PKI server: 41016 when done. */
final class AspDeRegisterTask implements Runnable {
    private final ServerRequestHandler owner;
    private final String timestamp;
    private final String userId;
    private final String deviceId;
    private final String certId;

    AspDeRegisterTask(ServerRequestHandler owner, String timestamp, String userId, String deviceId, String certId) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.userId = userId;
        this.deviceId = deviceId;
        this.certId = certId;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject().put("ts", timestamp).put("userId", userId).put("deviceId", deviceId)
                    .put("certId", certId).put("platform", "android");
            if (PkiPost.post(owner, "/asp/registration/de-register", json) != null) {
                owner.result = 41016;
            }
        } catch (JSONException ignored) {
        }
    }
}
