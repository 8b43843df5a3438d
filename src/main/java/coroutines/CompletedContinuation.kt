/*
 * Holds the final state of a cancellable continuation that already has its result, along with the
 * handlers that must still run if it is cancelled afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlinx.coroutines.CancelHandler
import kotlinx.coroutines.CancellableContinuationImpl

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    @Suppress("unused")
    val hasCancelCause: Boolean get() = cancelCause != null

    @Suppress("DuplicatedCode")
    fun invokeHandlers(cancellable: CancellableContinuationImpl<*>, cause: Throwable) {
        // The cancel handler runs before the onCancellation lambda, and either one is skipped when
        // null.
        cancelHandler?.let { handler -> cancellable.callCancelHandler(handler, cause) }
        onCancellation?.let { onCancellation -> cancellable.callOnCancellation(onCancellation, cause) }
    }
}
