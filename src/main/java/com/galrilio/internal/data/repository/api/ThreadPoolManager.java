package com.galrilio.internal.data.repository.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared background thread for work posted off the camera and UI threads. */
public class ThreadPoolManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void post(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
