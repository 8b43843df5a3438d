package com.caldefen.android.vguard;

import android.app.Activity;
import android.content.Context;

import com.caldefen.android.LogHandlerHolder;
import com.caldefen.android.VGuardEngine;

import java.lang.ref.WeakReference;

/** The VGuard the factory hands out: one per process, over the engine. */
public class VGuardManager implements VGuard {
    private static VGuardManager instance;
    public final VGuardEngine engine;
    private boolean allowsArbitraryNetworking;
    private boolean allowSendStacktraceLog;
    private int maximumNetworkRetryTime;
    private int alertIconId;
    private MemoryConfiguration memoryConfiguration;
    private String threatIntelligenceServerURL;

    private VGuardManager(Context context, VGuardFactory.Builder builder) {
        engine = new VGuardEngine(context, builder);
        allowsArbitraryNetworking = builder.isAllowsArbitraryNetworking();
        maximumNetworkRetryTime = builder.getNetworkRetry();
        alertIconId = builder.getDialogIcon();
        memoryConfiguration = builder.getMemoryConfiguration();
    }

    public static synchronized VGuard getInstance() {
        return instance;
    }

    /** Builds the process' VGuard (replacing a destroyed one); the caller starts its engine. */
    public static synchronized VGuardManager create(Context context, VGuardFactory.Builder builder) {
        if (instance == null) {
            instance = new VGuardManager(context, builder);
        }
        return instance;
    }

    /** The process' VGuard, created with default options and started when there is none yet. */
    public static synchronized VGuard obtain(Context context) {
        if (instance == null) {
            create(context, new VGuardFactory.Builder()).engine.start(null);
        }
        return instance;
    }

    @Override
    public void allowsArbitraryNetworking(boolean allowsArbitraryNetworking) {
        this.allowsArbitraryNetworking = allowsArbitraryNetworking;
    }

    @Override
    public boolean clearVOSTrustedStorage() {
        return engine.vos.clearTrustedStorage();
    }

    @Override
    public boolean resetVOSTrustedStorage() {
        boolean cleared = engine.vos.clearTrustedStorage();
        engine.vos.getTroubleshootingId();
        return cleared;
    }

    @Override
    public byte[] decryptUsingCustomerKey(byte[] encryptedAndHashedData) {
        try {
            return engine.vos.decrypt(encryptedAndHashedData);
        } catch (Exception e) {
            engine.report(new VGException(e));
            return null;
        }
    }

    @Override
    public byte[] encryptUsingCustomerKey(byte[] data) {
        try {
            return engine.vos.encrypt(data);
        } catch (Exception e) {
            engine.report(new VGException(e));
            return null;
        }
    }

    @Override
    public void destroy() {
        synchronized (VGuardManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
        AppInBackgroundFinder.getInstance().destroy();
        engine.stop();
    }

    @Override
    public int getCustomerId() {
        return engine.customerId;
    }

    @Override
    public boolean getIsVosStarted() {
        return engine.vosStarted;
    }

    @Override
    public byte[] getPassword() {
        return engine.vos.getDeviceFingerprintHash();
    }

    @Override
    public void getSignatureFromWebService() {
        engine.getSignature();
    }

    @Override
    public int lockVos() {
        engine.vosStarted = false;
        return engine.vos.lock();
    }

    @Override
    public void onPause(VGuardLifecycleHook lifecycleHook) {
        if (lifecycleHook != null) {
            lifecycleHook.onPause(AppInBackgroundFinder.getInstance());
        }
    }

    @Override
    @Deprecated
    public void onResume(VGuardLifecycleHook lifecycleHook) {
        if (lifecycleHook != null) {
            lifecycleHook.onResume(AppInBackgroundFinder.getInstance());
        }
    }

    @Override
    public void onResume(VGuardLifecycleHook lifecycleHook, Context context) {
        if (context instanceof Activity) {
            LogHandlerHolder.activityReference = new WeakReference<>((Activity) context);
        }
        onResume(lifecycleHook);
    }

    @Override
    public void requestScan() {
        engine.requestScan();
    }

    @Override
    public boolean sendDeviceInfo() {
        return engine.sendDeviceInfo();
    }

    @Override
    public void setAlertIcon(int vgAlertIconId) {
        alertIconId = vgAlertIconId;
    }

    @Override
    public String sdkVersion() {
        return LogHandlerHolder.sdkVersion;
    }

    @Override
    public void setAllowSendStacktraceLog(boolean enabled) {
        allowSendStacktraceLog = enabled;
        LogHandlerHolder.stacktraceEnabled = enabled;
    }

    @Override
    public void setMaximumNetworkRetryTime(int numberOfTimes) {
        maximumNetworkRetryTime = numberOfTimes;
    }

    @Override
    public void setMemoryConfiguration(MemoryConfiguration memoryConfiguration) {
        this.memoryConfiguration = memoryConfiguration;
    }

    @Override
    public void setVGExceptionHandler(VGExceptionHandler exceptionHandler) {
        engine.exceptionHandler = exceptionHandler;
    }

    @Override
    public void setThreatIntelligenceServerURL(String url) {
        threatIntelligenceServerURL = url;
        LogHandlerHolder.serverUrl = url;
    }

    @Override
    public String getTroubleshootingId() {
        return engine.vos.getTroubleshootingId();
    }
}
