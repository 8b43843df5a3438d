package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.vguard.VGuardFactory;

/** ReLinker's listener for the SDK's native library: once loaded, setup goes on in the SetupListener. */
public final class LibraryLoadListener extends VGuardFactory.Callback {
    private final SetupListener listener;

    public LibraryLoadListener(VGuardFactory factory, Context context, VGuardFactory.Builder builder,
                               Context appContext, SetupListener listener) {
        factory.super(context, builder, (byte) 0);
        this.listener = listener;
    }

    @Override
    public void success() {
        listener.success();
    }
}
