@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.share

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * Forwards every emitted value to [upstream]. [onSubscription] runs [action] on a checked collector
 * around [upstream] and then continues with a chained [SubscriptionCollector], if any.
 */
internal class SubscriptionCollector<T>(
    private val upstream: FlowCollector<T>,
    private val action: suspend FlowCollector<T>.() -> Unit
) : FlowCollector<T> {
    /**
     * The checked collector is released in finally even when action throws. The chained collector
     * runs only after action completes normally.
     */
    suspend fun onSubscription() {
        val safeCollector = SafeCollector(this@SubscriptionCollector.upstream, coroutineContext)
        try {
            safeCollector.action()
        } finally {
            safeCollector.releaseIntercepted()
        }
        val collector = this@SubscriptionCollector.upstream
        (collector as? SubscriptionCollector<*>)?.onSubscription()
    }

    override suspend fun emit(value: T) {
        upstream.emit(value)
    }
}
