/*
 * Holds one thread pool, built when the class initializes with threads named GAC_Executor; every
 * getExecutor call returns that same shared instance.
 */
package app.dalvato;

import gmsinternal.ExecutorFactories;
import gmsthreads.NamedThreadFactory;

import java.util.concurrent.ExecutorService;

public final class GacExecutors {
    private static final ExecutorService executor =
            ExecutorFactories.getInstance().newThreadPool(2, new NamedThreadFactory("GAC_Executor"), 2);

    public static ExecutorService getExecutor() {
        return executor;
    }
}
