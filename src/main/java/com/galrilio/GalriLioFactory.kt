/*
 * Hands out the SDK as GalriLioImpl.getInstance's result, with the core defaulting to
 * GalriLioModule.provideZeroCore().
 */
package com.galrilio

import android.content.Context
import com.galrilio.internal.libraries.ZeroCore

object GalriLioFactory {
    @JvmOverloads
    fun provideSDK(
        context: Context,
        zeroCore: ZeroCore = GalriLioModule.provideZeroCore()
    ): GalriLio {
        return GalriLioImpl.getInstance(context, zeroCore)
    }
}
