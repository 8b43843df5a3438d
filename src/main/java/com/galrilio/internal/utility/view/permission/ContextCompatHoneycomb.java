/*
 * Static pass-throughs to Context.getObbDir and Context.startActivities, adding no checks or
 * state.
 */
package com.galrilio.internal.utility.view.permission;

import android.content.Context;
import android.content.Intent;

import java.io.File;

class ContextCompatHoneycomb {
    public static File getObbDir(Context context) {
        return context.getObbDir();
    }

    static void startActivities(Context context, Intent[] intents) {
        context.startActivities(intents);
    }
}
