/*
 * Runs an undelivered-element callback and turns anything it throws into an
 * UndeliveredElementException, which callUndeliveredHandler reports through the context's
 * coroutine exception handling instead of throwing.
 */
package coroutines.internal

import coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

/**
 * Returns a handler that passes [element] to [onUndelivered] and reports
 * a failure of [onUndelivered] to [context].
 */
internal fun <E> handlerOnUndelivered(
    onUndelivered: ((E) -> Unit),
    element: E,
    context: CoroutineContext
): ((Throwable) -> Unit) = { e ->
    callUndeliveredHandler(onUndelivered, element, context)
}

internal fun <E> callUndeliveredHandler(
    onUndelivered: ((E) -> Unit),
    element: E,
    context: CoroutineContext
) {
    // With no earlier exception passed, a throwing callback always yields a fresh exception to
    // report, and a clean run yields null, so nothing is reported.
    callUndeliveredElementCatching<E>( onUndelivered, element, null)?.let {
        handleCoroutineException(context, it)
    }
}

internal fun <E> callUndeliveredElementCatching(
    onUndelivered: ((E) -> Unit),
    element: E,
    prev: UndeliveredElementException? = null
): UndeliveredElementException? {
    try {
        onUndelivered(element)
    } catch (e: Throwable) {
        @Suppress("RedundantNullableReturnType")
        val ex: UndeliveredElementException? = when {
            // A new exception wraps e when there is no earlier one or the earlier one already has
            // e as its cause; otherwise e is added to the earlier one as suppressed, so one
            // exception collects several failures.
            prev == null || prev.cause === e -> UndeliveredElementException("Exception in undelivered element handler for $element", e)
            else -> {
                prev.addSuppressed(e)
                prev
            }
        }
        return ex
    }
    return prev
}
