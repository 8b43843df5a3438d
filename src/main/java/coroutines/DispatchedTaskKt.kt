/*
 * Delivers a DispatchedTask's stored result to its continuation. dispatchResume hands the task to
 * the dispatcher, runs it on the thread-local event loop, or resumes it directly. resume turns the
 * task state into a Result and, when unconfined, wraps resumeWith in the continuation's thread
 * context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package coroutines

import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion
import kotlin.coroutines.Continuation

fun <T> DispatchedTask<T>.dispatchResume(mode: Int) {
    // Mode 4 resumes in place instead of going through the dispatcher
    val isUnconfinedDispatcher = mode == 4
    val state = delegate
    // The dispatcher is used only for a DispatchedContinuation whose modes agree on atomicity:
    // mode 1 with resumeMode 2 qualifies, but mode 0 with resumeMode 1 resumes directly.
    if (!isUnconfinedDispatcher && state is DispatchedContinuation<*> && mode.isAtomicMode() == resumeMode.isAtomicMode()) {
        val dispatcher = state.dispatcher
        val context = state.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            resumeInEventLoop()
        }
    } else {
        resume(state, isUnconfinedDispatcher)
    }
}

/**
 * Modes 1 and 2 count as atomic, and only 2 is also cancellable.
 */
fun Int.isAtomicMode(): Boolean {
    return this == 1 || this == 2
}

fun Int.isCancellableMode(): Boolean {
    return this == 2
}

@Suppress("UNCHECKED_CAST")
fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, isUnconfinedDispatched: Boolean) {
    val state = takeState()
    val exception = getExceptionalResult(state)

    val value: Result<T> = if (exception != null) {
        Result.failure(exception)
    } else {
        Result.success(getSuccessfulResult(state) as T)
    }

    if (isUnconfinedDispatched) {
        delegate as DispatchedContinuation<T>
        val continuation = delegate.continuation
        val countOrElement = delegate.countOrElement
        val context = continuation.context
        val oldValue = updateThreadContext(context, countOrElement)
        val undispatchedCompletion: UndispatchedCoroutine<*>? = if (oldValue !== NO_THREAD_ELEMENTS) {
            continuation.updateUndispatchedCompletion(context, oldValue)
        } else {
            null
        }
        try {
            continuation.resumeWith(value)
        } finally {
            // Restores the old context, even when resumeWith throws, unless an undispatched
            // completion exists and its clearThreadContext returns false.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(value)
    }
}

private fun DispatchedTask<*>.resumeInEventLoop() {
    val eventLoop: EventLoop = ThreadLocalEventLoop.eventLoop

    when {
        // When this thread's unconfined loop is already running, the task is queued to it instead
        // of being run in place.
        eventLoop.isUnconfinedLoopActive -> {
            eventLoop.dispatchUnconfined(this)
        }
        else -> {
            // Raising the use count keeps the loop marked in use while the task runs and the queue
            // drains; any throwable goes to handleFatalException.
            eventLoop.incrementUseCount(unconfined = true)
            try {
                resume(delegate, isUnconfinedDispatched = true)
                // Drain the queued unconfined tasks
                while (eventLoop.processUnconfinedEvent()) {}
            } catch (e: Throwable) {
                handleFatalException(e, null)
            } finally {
                eventLoop.decrementUseCount(unconfined = true)
            }
        }
    }
}
