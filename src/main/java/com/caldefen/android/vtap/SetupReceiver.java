package com.caldefen.android.vtap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * VGuard's start events for the VTap setup: when V-OS is ready (a non-negative firmware code) VGuard is taken
 * up and the default tokens reloaded, and the result goes out as the VTAP_SETUP status; a troubleshooting
 * request uploads the logs.
 */
final class SetupReceiver extends BroadcastReceiver {
    private final VTapConfigurationManager manager;
    private final Activity activity;

    SetupReceiver(VTapConfigurationManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("vkey.android.vguard.VOS_READY".equals(action)) {
            if (intent.getLongExtra("vkey.android.vguard.FIRMWARE_RETURN_CODE", 0) < 0) {
                manager.broadcastStatus(Errors.VTAP_SETUP_FAILED);
                return;
            }
            manager.vgReady = true;
            manager.initVGuard();
            manager.ready = manager.setupVTapTA();
            manager.broadcastStatus(manager.ready ? Errors.VTAP_SETUP_SUCCESS : Errors.VTAP_SETUP_TA_FAILED);
        } else if ("vkey.android.vguard.VGUARD_SEND_TROUBLESHOOTING_LOGS".equals(action)) {
            new Thread(() -> new ServerRequestHandler(context).sendTroubleshootingLogs()).start();
        }
    }
}
