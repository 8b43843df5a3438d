/*
 * Runs jobs in order on a single background thread and lets another thread block in await until
 * notifyJobDone is called. notifyJobDone releases the latch and shuts the executor down. After
 * that, run and runOnUi silently drop new work.
 */
package com.galrilio.scanner.executer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleExecutor {

    final static String TAG = "SingleExecutor";

    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    private MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();

    /**
     * A count of one means the first notifyJobDone releases every waiter, and later calls do
     * nothing more.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(1);

    public SingleExecutor() {

    }

    private synchronized void shutDown() {
        if (executorService != null) {
            // shutdown lets tasks already queued finish, and nulling the field makes run and
            // runOnUi drop anything new.
            executorService.shutdown();
            executorService = null;
        }
    }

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
        shutDown();
    }

    public synchronized void run(Runnable runnable) {
        if(executorService != null) {
            executorService.execute(runnable);
        }
    }

    /**
     * Checks the background executor, not the main one, so UI work is dropped once notifyJobDone
     * has run.
     */
    public void runOnUi(Runnable runnable) {
        if(executorService != null) {
            mainThreadExecutor.execute(runnable);
        }
    }


}
