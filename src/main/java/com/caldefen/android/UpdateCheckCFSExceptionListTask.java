package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

/** The exception list's update check: a snapshot download under the caller's path prefix. */
public class UpdateCheckCFSExceptionListTask extends DownloadCustomerExceptionListTask {
    public UpdateCheckCFSExceptionListTask(VTrackWebService service, String prefix, Context context, CuckooSnapshotResponseHandler handler) {
        super(service, prefix, context, handler);
    }
}
