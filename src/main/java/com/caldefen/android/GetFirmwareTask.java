package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.vguard.OTAUpdateCheck;

import java.util.List;

/** The deprecated firmware fetch: an update check for the firmware file. */
public class GetFirmwareTask extends OTAUpdateTask {
    public GetFirmwareTask(VTrackWebService service, List list, Context context, VTrackResponseHandler handler) {
        super(service, OTAUpdateCheck.FIRMWARE, list, context, handler);
    }
}
