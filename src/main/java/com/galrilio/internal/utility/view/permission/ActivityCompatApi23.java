/*
 * Static wrappers for the runtime-permission calls on Activity. requestPermissions first lets an
 * activity that implements the nested validator interface check the request code, then sends the
 * request.
 */
package com.galrilio.internal.utility.view.permission;

import android.app.Activity;

class ActivityCompatApi23 {
    ActivityCompatApi23() {
    }

    public interface RequestPermissionsRequestCodeValidator {
        void validateRequestPermissionsRequestCode(int requestCode);
    }

    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        if (activity instanceof RequestPermissionsRequestCodeValidator) {
            ((RequestPermissionsRequestCodeValidator) activity).
                    validateRequestPermissionsRequestCode(requestCode);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
