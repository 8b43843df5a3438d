/*
 * Response callback for one queued HTTP request. Only a threat-report response has an effect: it
 * deletes this handler's request through the database handler. The other five callbacks are empty,
 * and each handler is bound to the single request it was constructed with.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

public final class ThreatReportHandler implements VTrackResponseHandler {

    private HttpRequest request;
    private DatabaseHandler dbHandler;
    private ProcessHttpRequestIntentService service;

    public ThreatReportHandler(ProcessHttpRequestIntentService service, DatabaseHandler dbHandler, HttpRequest request) {
        this.service = service;
        this.dbHandler = dbHandler;
        this.request = request;
    }

    @Override
    public void onSignatureResponse(String response) {

    }

    @Override
    public void onStacktraceResponse(String response) {

    }

    @Override
    public void onThreatReportResponse(String response) {
        // The request is deleted whatever the response text contains; the response string itself
        // is never examined.
        dbHandler.deleteRequest(request);
    }

    @Override
    public void onProfileResponse(String response) {
    }

    @Override
    public void onFirmwareResponse(String response) {
    }

    @Override
    public void onApplicationResponse(String response) {
    }
}
