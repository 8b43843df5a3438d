package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;

/**
 * Gets a file of the cuckoo-filter snapshot (here the customer's exception list) from the threat-intelligence server
 * under the caller's path prefix and hands its body (null unless the server answered 200) to the handler. Its thread
 * has no crash handler, so a failure is logged.
 */
public class DownloadCustomerExceptionListTask implements Runnable {
    private final String prefix;
    private final Context context;
    private final CuckooSnapshotResponseHandler handler;

    public DownloadCustomerExceptionListTask(VTrackWebService service, String prefix, Context context,
                                             CuckooSnapshotResponseHandler handler) {
        this.prefix = prefix;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Response response = SecureHttpUrlConnection.get_urlconnection(LogHandlerHolder.serverUrl, prefix, context, null);
            handler.onCuckooSnapshotResponse(response.responseCode == 200
                    ? new String(response.response, StandardCharsets.UTF_8) : null);
        } catch (VGException e) {
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, "snapshot download failed: " + e.getMessage(), false);
        }
    }
}
