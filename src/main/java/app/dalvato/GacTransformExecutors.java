/*
 * Holds one executor, built at class initialization through the factory's single-thread method
 * with threads named GAC_Transform; each getExecutor call returns that same instance.
 */
package app.dalvato;

import gmsinternal.ExecutorFactories;
import gmsthreads.NamedThreadFactory;

import java.util.concurrent.ExecutorService;

public final class GacTransformExecutors {
    private static final ExecutorService executor =
            ExecutorFactories.getInstance().newSingleThreadExecutor(new NamedThreadFactory("GAC_Transform"), 1);

    public static ExecutorService getExecutor() {
        return executor;
    }
}
