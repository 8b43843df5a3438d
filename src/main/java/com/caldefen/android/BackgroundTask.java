/*
 * Runs a subclass's doInBackground on a private single-thread executor, at most once per instance.
 * execute hands the parameters to runTask on that thread, then shuts the executor down, so later
 * calls return early; a refused job goes to onRejected on the caller's thread.
 */
package com.caldefen.android;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public abstract class BackgroundTask<P, R> {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    
            protected BackgroundTask() {
    }
    
            private void runTask(java.lang.Object[] varArgs) {
        // The value doInBackground returns is not kept or passed on.
        doInBackground((P[]) varArgs);
    }

    protected abstract R doInBackground(P... params);
    protected abstract void onRejected(RejectedExecutionException e);
    public final void execute(P... params) {
        if (executor == null || executor.isTerminated() || executor.isShutdown()){
            return;
        }
        try {
            executor.execute(() -> runTask(params));
        } catch (RejectedExecutionException e) {
            onRejected(e);
        } finally {
            if (executor != null) executor.shutdown();
        }
    }
}
