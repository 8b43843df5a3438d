package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

/** Hands a crash of a web-service thread to the web service, which queues its stack trace. */
public class OTAUpdateExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final VTrackWebService service;
    private final Context context;

    public OTAUpdateExceptionHandler(VTrackWebService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        VTrackWebService.handleUncaughtException(service, thread, throwable, context);
    }
}
