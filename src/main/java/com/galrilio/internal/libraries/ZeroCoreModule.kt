package com.galrilio.internal.libraries

import com.galrilio.internal.id_rnd_template
import com.galrilio.internal.roc_get_template

/** The native parts ZeroCoreImpl works through, one each per process. */
object ZeroCoreModule {
    val quantumCrypt: ZFCoreNativeModule by lazy { ZFCoreNativeModule() }
    val roc_template: roc_get_template by lazy { roc_get_template() }
    val id_rnd_template: id_rnd_template by lazy { id_rnd_template() }
}
