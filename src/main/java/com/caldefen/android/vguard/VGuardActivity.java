/*
 * Base activity that gets a VGuard from VGuardManager in onCreate and wraps it in an
 * ActivityLifecycleHook. It then forwards pause and resume to the guard and keeps a
 * VGuardBroadcastReceiver registered with LocalBroadcastManager until onDestroy. Each step depends
 * on the previous one in onCreate, and the lifecycle methods check for null, so a failed setup
 * leaves the activity working without VGuard.
 */
package com.caldefen.android.vguard;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Base class for any activity that requires vguard.
 * This class forwards the activity's pause and resume to the VGuard
 * framework and allows you to interact with the framework.
 */
public class VGuardActivity extends Activity {

    /**
     * Protected so subclasses can talk to the framework; it stays null if VGuardManager.obtain
     * throws.
     */
    protected VGuard mVGuard;
    private VGuardBroadcastReceiver receiver;
    private VGuardLifecycleHook lifecycleHook;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception is swallowed so the activity still opens; fields set before the failure
        // stay set, the rest stay null.
        try {
            mVGuard = VGuardManager.obtain(this);
            lifecycleHook = new ActivityLifecycleHook(mVGuard);

            receiver = new VGuardBroadcastReceiver(this);
            final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
            final IntentFilter filter = new IntentFilter(decode(""));
            manager.registerReceiver(receiver, filter);
        } catch (final Exception e) {
        }
    }

    @Override
    protected void onDestroy() {

        // Registration may never have happened if onCreate failed, so unregistering is guarded by
        // the same null check.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The platform's onPause runs before VGuard is told, and in onResume the platform also
        // runs first.
        super.onPause();

        if (mVGuard != null) {
            mVGuard.onPause(lifecycleHook);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mVGuard != null) {
            // The activity is passed as the Context, using the non-deprecated overload.
            mVGuard.onResume(lifecycleHook, this);
        }
    }

    private static long[] checksums = new long[3];
    /**
     * Builds the result one character at a time from strParam, with arithmetic keyed on checksums.
     * It is static, so it can be called before any instance exists.
     */
    public static String decode(String strParam){
        String result = "";
        int i = (int)checksums[0] ^ 0x04ed7eba;
        for (; i < strParam.length();
             i = i + ((int)checksums[2] ^ 0x44da4d93) + ((int)checksums[2] ^ 0x44da4d93) + (~((int)checksums[2] ^ 0x44da4d93) | ~i)
                 + (((int)checksums[2] ^ 0x44da4d93) + i - (((int)checksums[2] ^ 0x44da4d93) + i + ((int)checksums[2] ^ 0x44da4d93) + (~((int)checksums[2] ^ 0x44da4d93) | ~i)))) {
            char ch = strParam.charAt(i);
            result += (char)((((int)checksums[1] ^ 0x22c9cc8b) + ch + ((int)checksums[2] ^ 0x44da4d93) +
                    (~((int)checksums[1] ^ 0x22c9cc8b) | ~ch)) - (((int)checksums[1] ^ 0x22c9cc8b) + ch - (ch +
                    ((int)checksums[1] ^ 0x22c9cc8b) + ((int)checksums[2] ^ 0x44da4d93) + (~ch | ~((int)checksums[1] ^ 0x22c9cc8b)))));
        }
        return result;
    }
    static {
        checksums[0] = 82673338L;
        checksums[1] = 583620813L;
        checksums[2] = 1155157394L;
    }
}
