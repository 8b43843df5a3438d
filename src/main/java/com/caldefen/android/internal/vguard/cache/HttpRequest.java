package com.caldefen.android.internal.vguard.cache;

/** A post queued in the local store until ProcessHttpRequestIntentService sends it: its type, body and HTTP method. */
public class HttpRequest {
    public enum HttpMethod {
        GET, POST;

        public int getIndex() {
            return ordinal();
        }
    }

    public long id;
    public String requestType;
    public String payload;
    public int method;
    public int status;

    public HttpRequest(String requestType, String payload, int method) {
        this.requestType = requestType;
        this.payload = payload;
        this.method = method;
    }
}
