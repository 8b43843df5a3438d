/*
 * Stateless singleton: one shared INSTANCE, and the private constructor prevents any other.
 */
package com.galrilio.pipeline.di;

public final class ZFDataModule {

    public static final ZFDataModule INSTANCE = new ZFDataModule();

    private ZFDataModule() {
    }
}
