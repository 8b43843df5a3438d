package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.vguard.OTAUpdateCheck;

import java.util.List;

/** The deprecated profile fetch: an update check for the profile file. */
public class GetProfileTask extends OTAUpdateTask {
    public GetProfileTask(VTrackWebService service, List list, Context context, VTrackResponseHandler handler) {
        super(service, OTAUpdateCheck.PROFILE, list, context, handler);
    }
}
