package com.caldefen.android;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldefen.android.vguard.VGuardBroadcastReceiver;

import java.security.cert.CertificateException;

/** Reports a failed certificate check of the pinning trust managers: logged and broadcast as an SSL error. */
public final class CertificateFailureHandler {
    private CertificateFailureHandler() {
    }

    public static void handle(CertificateException e) {
        if (LogHandlerHolder.databaseHandler != null) {
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, String.valueOf(e), false);
        }
        Context context = LogHandlerHolder.getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent(VGuardBroadcastReceiver.VGUARD_SSL_ERROR_DETECTED));
        }
    }
}
