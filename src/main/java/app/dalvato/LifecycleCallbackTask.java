/*
 * Runnable that brings a lifecycle callback up to the stage its owner has already reached, calling
 * its steps in order.
 */
package app.dalvato;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class LifecycleCallbackTask implements Runnable {
    final LifecycleCallback callback;
    final String key;

    LifecycleCallbackTask(LifecycleFragmentState owner, LifecycleCallback callback, String key) {
        this.owner = owner;
        this.callback = callback;
        this.key = key;
    }

    final LifecycleFragmentState owner;
    
    /** Replays the lifecycle steps the owner has already passed through. */
    @Override
    public final void run() {
        // getState acts as a stage counter and each threshold adds one more call: state 3 calls f,
        // j and h in that order and skips k and g, while state 0 calls none.
        if (LifecycleFragmentState.getState(this.owner) > 0) {
            // f gets the bundle stored under key in the owner's saved state, or null when there is
            // no saved state.
            callback.f((LifecycleFragmentState.getSavedState(this.owner) != null) ? LifecycleFragmentState.getSavedState(this.owner).getBundle(key) : null);
        }
        if (LifecycleFragmentState.getState(this.owner) >= 2)
            callback.j();
        if (LifecycleFragmentState.getState(this.owner) >= 3)
            callback.h();
        if (LifecycleFragmentState.getState(this.owner) >= 4)
            callback.k();
        if (LifecycleFragmentState.getState(this.owner) >= 5)
            callback.g();
    }
}
