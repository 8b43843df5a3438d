package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public class GetProfileExceptionHandler extends OTAUpdateExceptionHandler {
    public GetProfileExceptionHandler(VTrackWebService service, Context context) {
        super(service, context);
    }
}
