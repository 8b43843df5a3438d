package com.caldefen.android;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.overlay.OverlayService;
import com.caldefen.android.vguard.VGDialogActivity;
import com.caldefen.android.vguard.VGException;
import com.caldefen.cloud.vkeyapp.R;
import com.caldefen.android.vguard.VGExceptionHandler;
import com.caldefen.android.vguard.VGuardBroadcastReceiver;
import com.caldefen.android.vguard.VGuardFactory;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vkey.android.vos.VosWrapper;

/**
 * The device-protection engine: starts V-OS, loads the profile, runs the threat scans on one worker
 * thread and reports each step as a local broadcast.
 */
public final class VGuardEngine {
    public static final String ACTION_PROFILE_LOADED = "vkey.android.vguard.PROFILE_LOADED";
    public static final String EXTRA_FIRMWARE_RETURN_CODE = "vkey.android.vguard.FIRMWARE_RETURN_CODE";

    public final Context context;
    public final VGuardFactory.Builder builder;
    public final VosWrapper vos;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    public volatile VGExceptionHandler exceptionHandler;
    public volatile boolean vosStarted;
    public volatile ArrayList<BasicThreatInfo> lastThreats = new ArrayList<>();
    public volatile int customerId;

    public VGuardEngine(Context context, VGuardFactory.Builder builder) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.builder = builder;
        this.vos = VosWrapper.getInstance(this.context);
        this.exceptionHandler = builder.getVgExceptionHandler();
        LogHandlerHolder.init(this.context);
        AppLifecycleObserver.registerCallbacks(this.context);
    }

    /** Starts on the worker: VOS_READY, then PROFILE_LOADED and the status, then the first scan. */
    public void start(VGuardFactory.Callback callback) {
        worker.execute(() -> {
            long code = vos.start();
            vosStarted = code >= 0;
            send(new Intent(VGuardBroadcastReceiver.VOS_READY).putExtra(EXTRA_FIRMWARE_RETURN_CODE, code));
            if (!vosStarted) {
                sendStatus(false, code);
                if (callback != null) {
                    callback.failure(new VGException(String.valueOf(code)));
                }
                return;
            }
            loadProfile();
            send(new Intent(ACTION_PROFILE_LOADED));
            LogHandlerHolder.status = 1;
            sendStatus(true, code);
            if (callback != null) {
                callback.success();
            }
            startOverlayDetection();
            scan();
        });
    }

    /** Overlay detection runs while the app may draw over other apps (its service adds the watching views). */
    private void startOverlayDetection() {
        if (android.provider.Settings.canDrawOverlays(context)) {
            context.startService(new Intent(context, OverlayService.class));
        }
    }

    public void requestScan() {
        if (vosStarted) {
            worker.execute(this::scan);
        }
    }

    /** The customer's profile (asset "profile", decrypted by V-OS), when the app ships one. */
    private void loadProfile() {
        try (java.io.InputStream in = context.getAssets().open("profile")) {
            byte[] data = new byte[in.available()];
            int n = in.read(data);
            JSONObject profile = new JSONObject(new String(new VosDecryptor(context).decryptProfile(
                    java.util.Arrays.copyOf(data, Math.max(n, 0))), java.nio.charset.StandardCharsets.UTF_8));
            AppState.profileConfig = profile;
            customerId = profile.optInt("customerId", customerId);
        } catch (java.io.FileNotFoundException e) {
            // no profile shipped: the checks run with their defaults
        } catch (Exception e) {
            report(e);
        }
    }

    /**
     * Runs every local check, then broadcasts SCAN_COMPLETE with the threat list and, when there are
     * threats, shows the alert. A check that fails is logged and the scan goes on.
     */
    public void scan() {
        ArrayList<BasicThreatInfo> threats = new ArrayList<>();
        AccessibilityServiceSource[] checks = {new AccessibilityServiceScanner(context), new InputMethodChecker(context),
                new InstalledAppScanner(context), new VirtualSpaceDetector(context)};
        for (AccessibilityServiceSource check : checks) {
            try {
                for (ProfileRecord r : check.scan()) {
                    // an accessibility service is a threat only while it is enabled
                    if (r != null && (r.enabled || !(check instanceof AccessibilityServiceScanner))) {
                        threats.add(new BasicThreatInfo(text(r.host), text(r.title),
                                text(r.extra != null ? r.extra : r.path), text(r.code)));
                    }
                }
            } catch (Exception e) {
                LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag,
                        check.getClass().getSimpleName() + " failed: " + e, false);
            }
        }
        lastThreats = threats;
        send(new Intent(VGuardBroadcastReceiver.ACTION_SCAN_COMPLETE)
                .putParcelableArrayListExtra(VGuardBroadcastReceiver.SCAN_COMPLETE_RESULT, threats));
        if (!threats.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (BasicThreatInfo t : threats) {
                names.append(names.length() > 0 ? ", " : "").append(t.getThreatInfo().isEmpty() ? t.getThreatPackage() : t.getThreatInfo());
            }
            context.startActivity(VGDialogActivity.alertIntent(context,
                    context.getString(R.string.vguard_alert_title),
                    context.getString(R.string.vguard_alert_message, threats.size(), names),
                    context.getString(R.string.vguard_alert_button), 1, 2));
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** Fetches the threat signatures from the threat-intelligence server; they go out as the SIGNATURE broadcast. */
    public void getSignature() {
        new VTrackWebService().getSignature(Collections.singletonList("customer_id=" + customerId), new VTrackResponseHandler() {
            @Override
            public void onSignatureResponse(String response) {
                send(new Intent(VGuardBroadcastReceiver.ACTION_SIGNATURE)
                        .putExtra(VGuardBroadcastReceiver.ACTION_SIGNATURE_RESULT, response));
            }
        }, context);
    }

    /** Posts this device's information to the threat-intelligence server: true once the server took it. */
    public boolean sendDeviceInfo() {
        try {
            return new VTrackWebService().postDeviceInfoSynchronous(new Gson().toJson(new DeviceInfo(context)), context);
        } catch (VGException e) {
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, "device info not sent: " + e.getMessage(), false);
            return false;
        }
    }

    public void stop() {
        vosStarted = false;
        LogHandlerHolder.status = 0;
        worker.shutdownNow();
        vos.stop();
        context.stopService(new Intent(context, OverlayService.class));
    }

    public void report(Exception e) {
        VGExceptionHandler handler = exceptionHandler;
        if (handler != null) {
            handler.handleException(e);
        }
    }

    private void sendStatus(boolean ok, long code) {
        String message;
        try {
            message = new JSONObject().put("code", code).toString();
        } catch (Exception e) {
            message = null;
        }
        send(new Intent(VGuardBroadcastReceiver.VGUARD_STATUS)
                .putExtra(VGuardBroadcastReceiver.VGUARD_INIT_STATUS, ok)
                .putExtra(VGuardBroadcastReceiver.VGUARD_MESSAGE, message));
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
