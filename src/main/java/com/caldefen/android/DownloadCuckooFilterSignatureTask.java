package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

/** The cuckoo-filter signature download: a snapshot download under the caller's path prefix. */
public class DownloadCuckooFilterSignatureTask extends DownloadCustomerExceptionListTask {
    public DownloadCuckooFilterSignatureTask(VTrackWebService service, String prefix, Context context, CuckooSnapshotResponseHandler handler) {
        super(service, prefix, context, handler);
    }
}
