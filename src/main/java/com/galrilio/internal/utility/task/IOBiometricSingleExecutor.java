/*
 * One-shot wrapper around a single-thread executor and a latch with count 1. run queues tasks in
 * order, await blocks until notifyJobDone, and notifyJobDone releases waiters and shuts the
 * executor down.
 */
package com.galrilio.internal.utility.task;

import com.galrilio.internal.utility.manager.DLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IOBiometricSingleExecutor {

    private ExecutorService executorService;
    private CountDownLatch countDownLatch;
    static final String TAG = "IOBiometricSingleExecutor";

    public IOBiometricSingleExecutor()
    {
        executorService = Executors.newSingleThreadExecutor();
        countDownLatch = new CountDownLatch(1);
    }

    private void shutDown() {
        if (executorService != null) {
            DLog.d(TAG, "executorService shutdown ");
            executorService.shutdown();
            executorService = null;
        }
    }

    /**
     * An interrupt prints the stack trace and returns early, before the job is done.
     */
    public void await() {
        if (countDownLatch != null) {
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyJobDone() {
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        // After this the executor is null, so later run calls are dropped. Tasks already queued
        // still finish, because shutdown does not cancel them.
        shutDown();
    }

    public void run(Runnable command) {
        if (executorService != null) {
            executorService.execute(command);
        }
    }
}
