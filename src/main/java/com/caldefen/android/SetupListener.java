package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vguard.VGuardManager;

/** With the native library loaded: builds the VGuard instance and starts its engine (V-OS, profile, first scan). */
public final class SetupListener extends VGuardFactory.Callback {
    private final VGuardFactory factory;
    private final Context context;
    private final VGuardFactory.Builder builder;
    private final SetupCallback callback;

    public SetupListener(VGuardFactory factory, Context context, VGuardFactory.Builder builder, SetupCallback callback) {
        factory.super(context, builder, (byte) 0);
        this.factory = factory;
        this.context = context;
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void success() {
        VGuardManager manager = VGuardManager.create(context, builder);
        factory.engine = manager.engine;
        manager.engine.start(callback);
    }
}
