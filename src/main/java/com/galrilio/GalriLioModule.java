/*
 * Supplies ZeroCore objects: each provideZeroCore call builds a fresh ZeroCoreImpl, and INSTANCE
 * holds no state.
 */
package com.galrilio;

import com.galrilio.internal.libraries.ZeroCore;
import com.galrilio.internal.libraries.ZeroCoreImpl;

public final class GalriLioModule {

    public static final GalriLioModule INSTANCE = new GalriLioModule();

    public static ZeroCore provideZeroCore() {
        return new ZeroCoreImpl();
    }

    private GalriLioModule() {
    }

}
