/*
 * A LiveData that hands each set or posted value to one observer once: setValue and postValue
 * raise the shared pending flag, and the first wrapped observer to clear it gets the value.
 */
package app.util

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import com.caldefen.android.internal.vguard.util.Log
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.d(
                "VKIDSingleLiveEvent",
                "Multiple observers registered but only one will be notified of changes."
            )
        }
        // Deliver only once per value, to a single observer
        super.observe(owner) {
            // Any other observer, or a redelivery after a lifecycle restart, finds the flag
            // already cleared and is skipped.
            if (this.pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }


    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }


    override fun postValue(value: T) {
        pending.set(true)
        super.postValue(value)
    }
}
