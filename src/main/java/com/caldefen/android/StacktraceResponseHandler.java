/*
 * Handles the server reply to a stored stacktrace upload. Only onStacktraceResponse acts: it
 * deletes the cached HttpRequest through the DatabaseHandler. The profile, application, signature,
 * firmware and threat report callbacks leave their response unused.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

public final class StacktraceResponseHandler
        implements VTrackResponseHandler {

    private ProcessHttpRequestIntentService intentService;

    private DatabaseHandler databaseHandler;

    private HttpRequest httpRequest;

    /**
     * Each handler is bound to one stored request, and that same HttpRequest instance is the one
     * its stacktrace callback removes.
     */
    public StacktraceResponseHandler(
        final ProcessHttpRequestIntentService intentService,
        final DatabaseHandler databaseHandler,
        final HttpRequest httpRequest
    ) {
        this.intentService = intentService;
        this.databaseHandler = databaseHandler;
        this.httpRequest = httpRequest;
    }

    @Override
    public void onProfileResponse(final String response) {
        // NOOP
    }

    @Override
    public void onApplicationResponse(final String response) {
        // NOOP
    }

    @Override
    public void onSignatureResponse(final String response) {
        // NOOP
    }

    @Override
    public void onStacktraceResponse(final String response) {
        // Removal happens for any response string, because the reply's content is never inspected.
        databaseHandler.removeHttpRequest(httpRequest);
    }

    @Override
    public void onFirmwareResponse(final String response) {

    }

    @Override
    public void onThreatReportResponse(final String response) {
        //NOOP
    }
}
