/*
 * Forwards startActivities with an options Bundle straight to the Context, adding no checks or
 * state.
 */
package com.galrilio.internal.utility.view.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ContextCompatJellybean {
    ContextCompatJellybean() {
    }

    public static void startActivities(Context context, Intent[] intents, Bundle options) {
        context.startActivities(intents, options);
    }
}
