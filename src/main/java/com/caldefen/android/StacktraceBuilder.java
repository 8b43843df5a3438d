package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/** A crash as the stack-trace report carries it: exception, message, stack trace, SDK version and time. */
public final class StacktraceBuilder {
    private StacktraceBuilder() {
    }

    public static JSONObject build(Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        try {
            return new JSONObject().put("exception", throwable.getClass().getName())
                    .put("message", throwable.getMessage()).put("stacktrace", trace.toString())
                    .put("sdkVersion", LogHandlerHolder.sdkVersion).put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
