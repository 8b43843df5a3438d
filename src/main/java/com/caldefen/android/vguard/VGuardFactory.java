/*
 * Entry point for creating the engine. getVGuard(Context, Builder) loads the native library
 * through ReLinker, on a separate thread, and chains LibraryLoadListener, SetupListener and
 * SetupCallback to carry on once loading ends. The deprecated getVGuard(Context) loads two
 * libraries directly and returns VGuardManager's instance. Builder holds the setup options, and
 * reportException sends failures to the Context if it is a VGExceptionHandler, or else to the
 * builder's handler.
 */
package com.caldefen.android.vguard;

import android.content.Context;
import android.util.Log;

import com.caldefen.android.LibraryLoadListener;
import com.caldefen.android.SetupCallback;
import com.caldefen.android.SetupListener;
import com.caldefen.android.VGuardEngine;
import com.caldefen.android.VosDecryptor;

import com.getkeepsafe.relinker.ReLinker;

public class VGuardFactory {

    private final String tag;
    /**
     * Set once in the static block from checksums; being public and static, it can be changed
     * later by any code.
     */
    public static boolean debug;
    public VGuardEngine engine;
    private final RelinkLogger relinkLogger;

    private static long[] checksums = new long[3];
    public static String decode(String strParam){
        String result = "";
        int i = (int)checksums[1] ^ 0x20f5a7a6;
        for (; i < strParam.length();
             i = i + ((int)checksums[0] ^ 0x7f339d67) + ((int)checksums[0] ^ 0x7f339d67) + (~((int)checksums[0] ^ 0x7f339d67) | ~i)
                 + (((int)checksums[0] ^ 0x7f339d67) + i - (((int)checksums[0] ^ 0x7f339d67) + i + ((int)checksums[0] ^ 0x7f339d67) + (~((int)checksums[0] ^ 0x7f339d67) | ~i)))) {
            char ch = strParam.charAt(i);
            result += (char)((((int)checksums[2] ^ 0x678cb860) + ch + ((int)checksums[0] ^ 0x7f339d67) +
                    (~((int)checksums[2] ^ 0x678cb860) | ~ch)) - (((int)checksums[2] ^ 0x678cb860) + ch - (ch
                    + ((int)checksums[2] ^ 0x678cb860) + ((int)checksums[0] ^ 0x7f339d67) + (~ch | ~((int)checksums[2] ^ 0x678cb860)))));
        }
        return result;
    }

    static {
        checksums[0] = (long) 2134089062;
        checksums[1] = (long) 552970150;
        checksums[2] = (long) 1737245749;
        // Because & binds tighter than ^, the mask is applied to the constant, and masking an int
        // with 0xffffffff leaves it unchanged.
        debug = ((int)checksums[1] ^ 0x20f5a7a6 & 0xffffffff) != 0;
    }

    public VGuardFactory() {
        tag = decode("");
        relinkLogger = new RelinkLogger();
    }

    /**
     * Mutable settings object read during setup; most setters return this so calls can be chained.
     */
    public static class Builder {

        private VGExceptionHandler exceptionHandler;
        private boolean debugable;
        private int retriesTime;
        private long retriesWaitTime;
        private int networkRetry;
        private boolean allowsArbitraryNetworking;
        private boolean virtualTapDetectionEnabled;
        private int dialogIcon;
        private String firstActivityClassName;
        private MemoryConfiguration memoryConfiguration;

        private static long[] checksums = new long[3];

        static {
            checksums[0] = (long) 1647572160;
            checksums[1] = (long) 1505440419;
            checksums[2] = (long) 484921106;
        }

        public int getDialogIcon() {
            return dialogIcon;
        }

        public String getFirstActivityClassName() {
            return firstActivityClassName;
        }

        public MemoryConfiguration getMemoryConfiguration() {
            return memoryConfiguration;
        }

        /**
         * Initial values come from checksums, except that memory configuration starts at DEFAULT
         * and network retries at -1.
         */
        public Builder() {
            debugable = ((int)checksums[0] ^ 0x6233f4c0 & 0xffffffff) != 0;
            memoryConfiguration = MemoryConfiguration.DEFAULT;
            allowsArbitraryNetworking = ((int)checksums[0] ^ 0x6233f4c0 & 0xffffffff) != 0;
            retriesTime = (int)checksums[1] ^ 0x59bb32a2;
            retriesWaitTime = (long)((long)0x1ce74f20 ^ (long)checksums[2]);
            networkRetry = -1;
            virtualTapDetectionEnabled = ((int) checksums[0] ^ 0x6233f4c0 & 0xffffffff) != 0;
            dialogIcon = (int)checksums[0] ^ 0x6233f4c0;
        }

        /**
         * Static accessors like this one let code outside the class read the private fields
         * without an instance method.
         */
        public static boolean isDebugable(final Builder builder) {
            return builder.debugable;
        }

        public static String getFirstActivity(final Builder builder) {
            return builder.firstActivityClassName;
        }

        public int getNetworkRetry() {
            return this.networkRetry;
        }

        public Builder setNetworkRetry(final int retry) {
            this.networkRetry = retry;
            return this;
        }

        public int getRetriesTime() {
            return retriesTime;
        }

        public long getRetriesWaitTime() {
            return retriesWaitTime;
        }

        public Builder setVirtualTapDetectionEnabled(final boolean enabled) {
            this.virtualTapDetectionEnabled = enabled;
            return this;
        }

        public Builder setDebugable(final boolean b) {
            debugable = b;
            return this;
        }

        public Builder setDialogIcon(int icon) {
            dialogIcon = icon;
            return this;
        }

        public boolean isVirtualTapDetectionEnabled() {
            return virtualTapDetectionEnabled;
        }

        public boolean isAllowsArbitraryNetworking() {
            return allowsArbitraryNetworking;
        }

        public Builder setAllowsArbitraryNetworking(final boolean enabled) {
            this.allowsArbitraryNetworking = enabled;
            return this;
        }

        public Builder setMemoryConfiguration(MemoryConfiguration memoryConfiguration) {
            this.memoryConfiguration = memoryConfiguration;
            return this;
        }

        public VGExceptionHandler getVgExceptionHandler() {
            return exceptionHandler;
        }

        public Builder setVGExceptionHandler(VGExceptionHandler vgExceptionHandler) {
            exceptionHandler = vgExceptionHandler;
            return this;
        }

        public Builder setSetupRetries(final int retries) {
            this.retriesTime = retries;
            return this;
        }

        /**
         * Unlike the other setters it returns void, so it cannot be chained.
         */
        public void setFirstActivityClassName(final String className) {
            firstActivityClassName = className;
        }

        public Builder setRetriesWaitTime(final long waitTime) {
            this.retriesWaitTime = waitTime;
            return this;
        }
    }

    /**
     * Delegates to VGuardManager; the factory keeps no instance of its own.
     */
    public static VGuard getInstance() {
        return VGuardManager.getInstance();
    }

    public static RelinkLogger getRelinkLogger(final VGuardFactory factory) {
        return factory.relinkLogger;
    }

    /**
     * Gives outside code access to the private checkVos; the factory passed in supplies the error
     * reporting.
     */
    public static boolean runVosCheck(final VGuardFactory factory, final Context context, final Builder builder) {
        return factory.checkVos(context, builder);
    }

    @Deprecated
    public VGuard getVGuard(final Context context) throws VGException {
        if (context == null) {
            throw new VGException(decode(""));
        }

        // Both loads share one try block, so a failure in the first skips the second.
        try {
            ReLinker.log(relinkLogger).loadLibrary(context, decode(""));
            ReLinker.log(relinkLogger).loadLibrary(context, decode(""));
        } catch (final Exception e) {
            reportException(context, null, e);

            // Whether a load failure is rethrown depends on a constant derived from checksums; if
            // it is not rethrown, the method goes on to obtain the guard.
            if ((((int)checksums[0]) ^ 0x7f339d67 & 0xffffffff) != 0) {
                throw new VGException(decode(""));
            }
        }

        return VGuardManager.obtain(context);
    }

    /**
     * Returns before setup finishes; results arrive through the listener chain, and only a null
     * context throws here.
     */
    public void getVGuard(final Context context, final Builder builder) throws VGException {
        if (context == null) {
            throw new VGException(decode(""));
        }

        // The callback is innermost: SetupListener wraps it and LibraryLoadListener wraps the
        // listener, which is what ReLinker receives.
        final SetupCallback callback = new SetupCallback(this, context, builder, context, builder);

        try {
            final SetupListener listener = new SetupListener(this, context, builder, callback);
            final LibraryLoadListener wrapper = new LibraryLoadListener(this, context, builder, context, listener);

            // recursively() asks ReLinker to load the library's dependencies as well.
            ReLinker.log(relinkLogger)
                    .recursively().loadLibrary(context, decode(""), wrapper);
        } catch (final Exception e) {
            // Exceptions raised while starting the load are reported, not thrown, so the caller
            // sees no error.
            reportException(context, builder, e);
        }
    }

    public class RelinkLogger implements ReLinker.Logger {
        private VGuardFactory factory = VGuardFactory.this;

        RelinkLogger() {
        }

        /**
         * Messages from ReLinker are discarded.
         */
        @Override
        public void log(String message) {

        }
    }

    /**
     * Base load listener that sends load failures to handleFailure; subclasses override success.
     */
    public abstract class Callback implements ReLinker.LoadListener {

        private final Context context;
        private final Builder builder;
        private VGuardFactory factory = VGuardFactory.this;

        private Callback(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
        }

        /**
         * The marker byte is not stored; it only makes this signature different from the private
         * constructor's.
         */
        public Callback(Context context, Builder builder, byte marker) {
            this(context, builder);
        }

        @Override
        public void failure(final Throwable error) {
            try {
                // The failure is passed as non-fatal; any VGException thrown by handleFailure is
                // printed, not passed on, because this runs inside ReLinker's callback.
                factory.handleFailure(context, builder, error, false);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void success() {
        }
    }

    private void handleFailure(final Context context, final Builder builder, final Throwable error, final boolean fatal)
            throws VGException {
        // The failure is always reported first; it is then thrown only if this checksum-derived
        // value is non-zero.
        final int shouldThrow = (int)checksums[1] ^ 0x20f5a7a6;
        reportException(context, builder, error);
        if (shouldThrow != 0) {
            throw new VGException(decode(""));
        }
    }

    /**
     * VOS counts as available if building a VosDecryptor and reading its troubleshooting id
     * completes without an exception.
     */
    private boolean checkVos(final Context context, final VGuardFactory.Builder builder) {
        boolean isVosAvailable = false;

        try {
            new VosDecryptor(context).vosWrapper.getTroubleshootingId();
            isVosAvailable = true;
        } catch (Exception e) {
            reportException(context, builder, e);
        }

        return isVosAvailable;
    }

    /**
     * Exactly one handler receives the error: the Context if it implements VGExceptionHandler,
     * otherwise the builder's handler; with neither, the error is dropped.
     */
    private static void reportException(final Context context, final VGuardFactory.Builder builder, final Throwable error) {
        final String stacktrace = Log.getStackTraceString(error);
        final StringBuilder updatedStacktrace = new StringBuilder(decode(""));

        if (context instanceof VGExceptionHandler) {
            final VGExceptionHandler vgExceptionHandler = (VGExceptionHandler) context;
            vgExceptionHandler.handleException(new VGException(decode(""), error));
            // The early return means the builder's handler is never called when the Context
            // already handled the error.
            return;
        }

        if ((builder != null) && (builder.getVgExceptionHandler() != null)) {
            builder.getVgExceptionHandler().handleException(new VGException(decode(""), error));
        }
    }

}
