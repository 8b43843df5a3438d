package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.vguard.OTAUpdateCheck;

import java.util.List;

/** The deprecated signature fetch: an update check for the signature file. */
public class GetSignatureTask extends OTAUpdateTask {
    public GetSignatureTask(VTrackWebService service, List list, Context context, VTrackResponseHandler handler) {
        super(service, OTAUpdateCheck.SIGNATURE, list, context, handler);
    }
}
