/*
 * Holds the shared state for local port monitoring: two executors, a list of twelve port numbers,
 * a list of two decoded strings, a LocalPortMonitorTask built with this instance, and a
 * LocalBroadcastManager for the given context. The constructor sets up all of these, and decode
 * recovers string constants using a 16-bit LFSR.
 */
package com.caldefen.android;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocalPortMonitor {


    public final ThreadPoolExecutor threadPool;
    final ExecutorService executor;

    /**
     * Values are XORed with fixed constants to give pool sizes and the shift amounts and masks
     * used in decode.
     */
    private static long[] keys = new long[13];

    static {
        keys[0] = 1872008659L;
        keys[1] = 1698906949L;
        keys[2] = 1418795775L;
        keys[3] = 1291051816L;
        keys[4] = 2048179476L;
        keys[5] = 667875473L;
        keys[6] = 61102628L;
        keys[7] = 1883559198L;
        keys[8] = 244368637L;
        keys[9] = 1515857624L;
        keys[10] = 575336491L;
        keys[11] = 1009071983L;
        keys[12] = 1252334730L;
    }

    static final ValueLists.ValueList<Integer> allowedPorts = new ValueLists.ValueList<>(Arrays.asList(
            new Integer[]{8888, 8889, 8890, 9000, 9100, 9200, 9300, 9400, 9500, 9600, 9700, 8800}));

    /**
     * Built in a static initializer that runs after the keys block above, which matters because
     * decode reads keys and would see zeros if this field came first.
     */
    static final ValueLists.ValueList<String> allowedStrings = new ValueLists.ValueList<>(Arrays.asList(
            new String[]{decode(""), decode("")}));

    public final Runnable task;


    final LocalBroadcastManager broadcastManager;

    public LocalPortMonitor(Context context) {
        executor = Executors.newFixedThreadPool(4);
        // Core and maximum size come from the same keys expression and the keep-alive is zero, so
        // the pool neither grows nor shrinks; the queue is unbounded, so DiscardPolicy only drops
        // tasks that the executor rejects.
        threadPool = new ThreadPoolExecutor((int) keys[0] ^ 0x6f9495d2,
                (int) keys[0] ^ 0x6f9495d2, 0L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new ThreadPoolExecutor.DiscardPolicy());
        // The task is given this instance and created only after both executors exist.
        task = new LocalPortMonitorTask(this);
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public static String decode(String x) {
        // Each call restarts the register from this same seed, so equal inputs always decode to
        // equal outputs.
        final int seed = (int) keys[11] ^ 0x3c25f5be;
        int y = seed;
        final StringBuilder out = new StringBuilder();
        for (int i = (int) keys[2] ^ 0x54911aff; i < x.length(); i += (int) keys[0] ^ 0x6f9495d2) {
            // step a 16-bit LFSR and XOR its state into the character
            int feedback = y >> ((int) keys[2] ^ 0x54911aff) ^ y >> ((int) keys[3] ^ 0x4cf3e32a)
                    ^ y >> ((int) keys[4] ^ 0x7a14bd17) ^ y >> 5;
            // The char cast keeps the register at 16 bits after the shifted feedback bit is
            // inserted.
            y = (char) (y >> ((int) keys[0] ^ 0x6f9495d2)
                    | (char) (feedback & ((int) keys[0] ^ 0x6f9495d2)) << ((int) keys[12] ^ 0x4aa51c85));
            out.append((char) (x.charAt(i) ^ y));
        }
        return out.toString();
    }
}
