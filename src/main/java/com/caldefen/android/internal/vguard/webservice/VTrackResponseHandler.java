package com.caldefen.android.internal.vguard.webservice;

/** Hears the body of each kind of answer the web service gets; a kind a handler has no use for is ignored. */
public interface VTrackResponseHandler {
    default void onThreatReportResponse(String response) {
    }

    default void onFirmwareResponse(String response) {
    }

    default void onProfileResponse(String response) {
    }

    default void onSignatureResponse(String response) {
    }

    default void onStacktraceResponse(String response) {
    }

    default void onApplicationResponse(String response) {
    }
}
