package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public class PostApplicationExceptionHandler extends OTAUpdateExceptionHandler {
    public PostApplicationExceptionHandler(VTrackWebService service, Context context) {
        super(service, context);
    }
}
