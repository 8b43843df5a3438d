/*
 * Implements a per-collector wake-up slot whose state moves between free (null), allocated (NONE),
 * signalled (PENDING) and a parked continuation, all through atomic updates. release either wakes
 * the parked waiter or leaves a pending mark. await parks only when no mark is present, and
 * isCancelled consumes the mark.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.share

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.flow.NONE
import kotlinx.coroutines.flow.PENDING
import kotlinx.coroutines.flow.StateFlowImpl
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot
import kotlinx.coroutines.flow.internal.EMPTY_RESUMES
import kotlinx.coroutines.suspendCancellableCoroutine

private class SignalSlot : AbstractSharedFlowSlot<StateFlowImpl<*>>() {
    companion object {
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater<SignalSlot, Any?>(
            SignalSlot::class.java,
            Any::class.java, "_state"
        )
    }

    // null when free, NONE when allocated, PENDING when signalled, otherwise the suspended continuation
    @Volatile
    private var _state: Any? = null

    override fun allocateLocked(flow: StateFlowImpl<*>): Boolean {
        // Any non-null state means the slot is taken, so allocation fails.
        if (stateUpdater.get(this) != null) return false
        _state = NONE
        return true
    }

    suspend fun await() {
        suspendCancellableCoroutine<Unit> {
            // The compare-and-set succeeds only from NONE; if a signal is already pending, the
            // coroutine resumes at once instead of parking.
            if (stateUpdater.compareAndSet(this, NONE, it).not()) {
                it.resume(Unit)
            }
        }
    }

    override fun freeLocked(flow: StateFlowImpl<*>): Array<Continuation<Unit>?> {
        stateUpdater.set(this, null)
        return EMPTY_RESUMES
    }

    fun release() {
        while (true) {
            val s = stateUpdater.get(this) ?: return
            if (s == PENDING) return
            if (s == NONE) {
                if (stateUpdater.compareAndSet(this, s, PENDING)) return
                continue
            }
            // The state is reset to NONE before resuming, so when two releases race only one of
            // them resumes the continuation.
            if (stateUpdater.compareAndSet(this, s, NONE)) {
                @Suppress("UNCHECKED_CAST") val continuation = s as CancellableContinuationImpl<Unit>
                continuation.resume(Unit)
                return
            }
        }

    }

    fun isCancelled(): Boolean {
        // The slot must be allocated here, because !! throws on a free slot; a PENDING state
        // yields true and is cleared back to NONE.
        val s = stateUpdater.getAndSet(this, NONE)!!
        return s == PENDING
    }

}
