/*
 * Loads a native library named by RocLoad in its constructor and offers pre_init to set up
 * ContextInitializer with an Android Context.
 */
package com.galrilio.internal;

import android.content.Context;

import bootstrap.ContextInitializer;

import com.galrilio.RocLoad;
import com.galrilio.internal.utility.manager.DLog;

public class roc_get_template {
    private final String TAG = roc_get_template.class.getSimpleName();


    public roc_get_template() {
        // Load failures, including linking Errors, are only logged, so construction succeeds even
        // if the library is absent.
        try {
            System.loadLibrary(RocLoad.INSTANCE.getROC_NATIVE_NAME());
        } catch (Error e) {
            DLog.d("roc_get_template", "rank one error");
            e.printStackTrace();
        }catch (Exception e) {
            DLog.d("roc_get_template", "rank one exception");
            e.printStackTrace();
        }
        DLog.d("roc_get_template", "Constructor called");
    }

    public void pre_init(Context context) {
        ContextInitializer.init(ContextInitializer.prepare(context));
    }


}
