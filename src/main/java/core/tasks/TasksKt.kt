package core.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Ожидание завершения задачи без блокировки потока.
 *
 * @param T тип результата задачи.
 * @return результат выполнения задачи.
 * @throws Exception в случае ошибки, возникшей при выполнении задачи.
 * @throws CancellationException в случае отмены задачи.
 * @see [awaitCancellable]
 */
suspend fun <T> Task<T>.await(): T {
    // A null token means that cancelling the coroutine does not cancel the task.
    return awaitCancellable(this, cancellationToken = null)
}

/**
 * Ожидание завершения задачи без блокировки потока, с возможностью отмены задачи через
 * `cancellationToken`.
 *
 * @param T тип результата задачи.
 * @param cancellationToken источник отмены, отменяемый при отмене корутины.
 * @return результат выполнения задачи.
 * @throws Exception в случае ошибки, возникшей при выполнении задачи.
 * @throws CancellationException в случае отмены задачи.
 * @see [CancellationTokenSource]
 * @see [await]
 */
private suspend fun <T> awaitCancellable(task: Task<T>, cancellationToken: CancellationTokenSource?): T {
    // A finished task is answered without suspending or adding a listener.
    if (task.isComplete) {
        val e = task.exception
        // The exception is checked before the cancel flag, so a failed task rethrows its own
        // error.
        return if (e == null) {
            if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                task.result
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener(Runnable::run) { t ->
            val e = t.exception
            if (e == null) {
                // A cancelled task cancels the coroutine, so the caller gets
                // CancellationException, not a result.
                if (t.isCanceled) cont.cancel() else cont.resume(t.result)
            } else {
                cont.resumeWithException(e)
            }
        }
        // Only with a token does coroutine cancellation reach back and cancel the task.
        if (cancellationToken != null) {
            cont.invokeOnCancellation { cancellationToken.cancel() }
        }
    }
}
