package app.util

import androidx.annotation.MainThread
import androidx.lifecycle.d0_2
import androidx.lifecycle.e0_2
import androidx.lifecycle.v_2
import com.caldefen.android.internal.vguard.util.Log
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : d0_2<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun i(owner: v_2, observer: e0_2<in T>) {
        if (h()) {
            Log.d(
                "VKIDSingleLiveEvent",
                "Multiple observers registered but only one will be notified of changes."
            )
        }
        // Deliver only once per value, to a single observer
        super.i(owner) {
            // compareAndSet clears the flag atomically, so at most one wrapper passes per value.
            if (this.pending.compareAndSet(true, false)) {
                observer.a(it)
            }
        }
    }


    override fun m(value: T) {
        // The flag is set before super.m, so the wrapper sees it true on delivery.
        pending.set(true)
        super.m(value)
    }


    override fun p(value: T) {
        pending.set(true)
        super.p(value)
    }
}
