/*
 * Completes a task from a Status: success sets the given result, otherwise an exception built from
 * the status. The try methods return false instead of throwing when the task is already complete.
 */
package app.dalvato;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskResultHelper {

    public static <ResultT> boolean setResultOrException(Status status, ResultT result, TaskCompletionSource<ResultT> task) {
        if (status.isSuccess()) {
            return task.trySetResult(result);
        } else {
            return task.trySetException(ApiExceptionUtil.fromStatus(status));
        }
    }
}
