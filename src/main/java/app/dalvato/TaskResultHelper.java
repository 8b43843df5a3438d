package app.dalvato;

import com.google.android.gms.common.api.Status;

import gmsutil.ExceptionFactory;
import tasks.TaskSource;

public class TaskResultHelper {

    /**
     * Completes the task with result when status.j() holds; otherwise it completes with an
     * exception built from the status.
     */
    public static <ResultT> boolean setResultOrException(Status status, ResultT result, TaskSource<ResultT> task) {
        if (status.j()) {
            return task.trySetResult(result);
        } else {
            return task.trySetException(ExceptionFactory.fromStatus(status));
        }
    }
}
