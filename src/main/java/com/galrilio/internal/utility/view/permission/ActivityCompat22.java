/*
 * Returns an activity's referrer Uri through Activity.getReferrer directly.
 */
package com.galrilio.internal.utility.view.permission;

import android.app.Activity;
import android.net.Uri;

class ActivityCompat22 {
    ActivityCompat22() {
    }

    public static Uri getReferrer(Activity activity) {
        return activity.getReferrer();
    }
}
