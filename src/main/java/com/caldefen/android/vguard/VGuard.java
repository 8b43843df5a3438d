/*
 * Public contract for the protection engine: lifecycle forwarding, VOS start state, scans,
 * customer-key encryption, trusted-storage maintenance and network or memory configuration.
 */
package com.caldefen.android.vguard;

import android.content.Context;

public interface VGuard {

    void allowsArbitraryNetworking(final boolean allowsArbitraryNetworking);

    boolean clearVOSTrustedStorage();

    byte[] decryptUsingCustomerKey(byte[] encryptedAndHashedData);

    void destroy();

    byte[] encryptUsingCustomerKey(byte[] data);

    int getCustomerId ();

    boolean getIsVosStarted();

    byte[] getPassword();

    void getSignatureFromWebService();

    int lockVos();

    void onPause(VGuardLifecycleHook lifecycleHook);

    /**
     * Callers that have a Context should use the two-argument overload, which is the one
     * VGuardActivity calls.
     */
    @Deprecated
    void onResume(VGuardLifecycleHook lifecycleHook);

    void onResume(VGuardLifecycleHook lifecycleHook, Context context);

    void requestScan();

    boolean resetVOSTrustedStorage();

    boolean sendDeviceInfo();

    void setAlertIcon(int vgAlertIconId);

    String sdkVersion();

    void setAllowSendStacktraceLog(final boolean enabled);

    void setMaximumNetworkRetryTime(final int numberOfTimes);

    void setMemoryConfiguration(final MemoryConfiguration memoryConfiguration);

    void setVGExceptionHandler(VGExceptionHandler exceptionHandler);

    void setThreatIntelligenceServerURL(String url);

    String getTroubleshootingId();
}
