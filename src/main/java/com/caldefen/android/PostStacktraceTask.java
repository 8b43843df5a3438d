package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.vguard.VGException;

/** Posts a stack-trace report off the caller's thread; its thread has no crash handler, so a failure is logged. */
public class PostStacktraceTask extends PostApplicationTask {
    public PostStacktraceTask(VTrackWebService service, String json, Context context, VTrackResponseHandler handler) {
        super(service, json, context, handler);
    }

    @Override
    public void run() {
        try {
            service.postStacktraceSynchronous(json, handler, context);
        } catch (VGException e) {
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, "stacktrace post failed: " + e.getMessage(), false);
        }
    }
}
