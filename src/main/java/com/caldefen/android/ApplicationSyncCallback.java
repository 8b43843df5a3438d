package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

/** Removes a queued application report once the server has taken it. */
public final class ApplicationSyncCallback implements VTrackResponseHandler {
    private final DatabaseHandler dbHandler;
    private final HttpRequest request;

    public ApplicationSyncCallback(ProcessHttpRequestIntentService service, DatabaseHandler dbHandler, HttpRequest request) {
        this.dbHandler = dbHandler;
        this.request = request;
    }

    @Override
    public void onApplicationResponse(String response) {
        dbHandler.deleteRequest(request);
    }
}
