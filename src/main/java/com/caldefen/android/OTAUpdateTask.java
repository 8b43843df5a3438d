package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.OTAUpdateCheck;
import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Gets one kind of update file (signature, profile or firmware) from the threat-intelligence server (its name as
 * the path relative to the server's URL, as the web service's own paths are; the list's entries as the query) and
 * hands its body (null unless the server answered 200) to the handler method of that kind. A failed request is
 * thrown to the thread's uncaught-exception handler.
 */
public class OTAUpdateTask implements Runnable {
    private final VTrackWebService service;
    private final OTAUpdateCheck check;
    private final List list;
    private final Context context;
    private final VTrackResponseHandler handler;

    public OTAUpdateTask(VTrackWebService service, OTAUpdateCheck check, List list, Context context,
                         VTrackResponseHandler handler) {
        this.service = service;
        this.check = check;
        this.list = list;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String path = check.name().toLowerCase(Locale.ROOT)
                + (list == null || list.isEmpty() ? "" : "?" + TextUtils.join("&", list));
        Response response;
        try {
            response = SecureHttpUrlConnection.get_urlconnection(LogHandlerHolder.serverUrl, path, context, null);
        } catch (VGException e) {
            throw new IllegalStateException(e);
        }
        VTrackWebService.dispatchOTAUpdate(service, check, handler, response.responseCode == 200
                ? new String(response.response, StandardCharsets.UTF_8) : null);
    }
}
