package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

/** Posts the application report off the caller's thread; a failure goes to the thread's uncaught-exception handler. */
public class PostApplicationTask implements Runnable {
    protected final VTrackWebService service;
    protected final String json;
    protected final Context context;
    protected final VTrackResponseHandler handler;

    public PostApplicationTask(VTrackWebService service, String json, Context context, VTrackResponseHandler handler) {
        this.service = service;
        this.json = json;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            service.postApplicationSynchronous(json, handler, context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
