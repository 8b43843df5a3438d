/*
 * Package-private static pass-throughs to Activity.dump and invalidateOptionsMenu, adding no
 * checks or state.
 */
package com.galrilio.internal.utility.view.permission;

import android.app.Activity;

import java.io.FileDescriptor;
import java.io.PrintWriter;

class ActivityCompatHoneycomb {
    static void dump(Activity activity, String prefix, FileDescriptor fd, PrintWriter writer, String[]
            args) {
        activity.dump(prefix, fd, writer, args);
    }

    static void invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }
}
