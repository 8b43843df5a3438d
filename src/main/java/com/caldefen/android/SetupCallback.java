package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.vguard.VGuardFactory;

/** The end of setup: V-OS is up when its troubleshooting id can be read; the check reports a failure to the exception handler. */
public final class SetupCallback extends VGuardFactory.Callback {
    private final VGuardFactory factory;
    private final Context context;
    private final VGuardFactory.Builder builder;

    public SetupCallback(VGuardFactory factory, Context context, VGuardFactory.Builder builder,
                         Context appContext, VGuardFactory.Builder appBuilder) {
        factory.super(context, builder, (byte) 0);
        this.factory = factory;
        this.context = context;
        this.builder = builder;
    }

    @Override
    public void success() {
        VGuardFactory.runVosCheck(factory, context, builder);
    }
}
