package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public class GetSignatureExceptionHandler extends OTAUpdateExceptionHandler {
    public GetSignatureExceptionHandler(VTrackWebService service, Context context) {
        super(service, context);
    }
}
