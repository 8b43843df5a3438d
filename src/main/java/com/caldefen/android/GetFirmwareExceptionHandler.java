package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public class GetFirmwareExceptionHandler extends OTAUpdateExceptionHandler {
    public GetFirmwareExceptionHandler(VTrackWebService service, Context context) {
        super(service, context);
    }
}
