/*
 * Forwards resume events to a VGuard held only through a weak reference: when the guard is still
 * reachable and reports VOS as started, onResume requests a scan and then fetches the signature
 * from the web service. Both overloads that take an AppInBackgroundFinder ignore it and call the
 * no-argument versions, and onPause keeps the interface's empty default.
 */
package com.caldefen.android.vguard;

import java.lang.ref.WeakReference;

@Deprecated
public class SingleActivityLifecycleHook implements VGuardLifecycleHook {

    private static long[] checksums = new long[3];
    /**
     * A weak reference does not keep the guard alive, so every use must check for null first.
     */
    private final WeakReference<VGuard> guardRef;

    static {
        checksums[0] = 1298390897L;
        checksums[1] = 1706930383L;
        checksums[2] = 1436468166L;
    }

    public SingleActivityLifecycleHook(final VGuard guard) {
        this.guardRef = new WeakReference(guard);
    }

    @Override
    public void onResume() {

        final VGuard guard = guardRef.get();
        // The guard has been garbage collected, so there is nothing to resume.
        if (guard == null) {
            return;
        }

        final boolean isVosStarted = guard.getIsVosStarted();
        // Scanning and the signature fetch only make sense once VOS is running; otherwise the
        // resume does nothing.
        if (isVosStarted) {
            guard.requestScan();
            guard.getSignatureFromWebService();
        }
    }

    @Override
    public void onPause(final AppInBackgroundFinder appInBackgroundFinder) {
        onPause();
    }

    @Override
    public void onResume(final AppInBackgroundFinder appInBackgroundFinder) {
        onResume();
    }
}
