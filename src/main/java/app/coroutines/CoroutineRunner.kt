/*
 * Starts a suspending block that has a receiver directly on the calling thread, with no dispatch.
 * startCoroutine applies the completion context's thread-local elements while the block runs, then
 * hands a thrown exception or an immediate value to the completion. awaitBlock runs a block as a
 * ScopeCoroutine body and turns an immediate result into the job's final state. In both helpers,
 * COROUTINE_SUSPENDED means the result arrives later through resumeWith.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.coroutines

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>) {
    // The probe may wrap the completion, so every later resume goes to the wrapper.
    val wrapper = probeCoroutineCreated(completion)
    val result = try {
        val block = this
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, wrapper)
        } finally {
            // Restoring in finally brings back the thread's previous context values even when the
            // block throws.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw from the synchronous part goes to the completion as a failure, and return skips
        // the success path.
        wrapper.resumeWith(Result.failure(e))
        return
    }

    if (result !== COROUTINE_SUSPENDED) { // suspend된 block은 resumeWith으로 결과를 반환해야함.
        @Suppress("UNCHECKED_CAST")
        wrapper.resumeWith(Result.success(result as T))
    }
}

fun <T, R> ScopeCoroutine<T>.awaitBlock(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    // If child jobs are still active, this returns COMPLETING_WAITING_CHILDREN instead of a final
    // state.
    val state = makeCompletingOnce(result)

    if (state !== COMPLETING_WAITING_CHILDREN) {
        if (state is CompletedExceptionally) throw state.cause
        return state.unboxState()
    } else {
        // The children finish later, so the caller is told to wait as if suspended.
        return COROUTINE_SUSPENDED
    }
}
