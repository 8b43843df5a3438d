/*
 * Forwards a permission request to the PermissionRequest singleton. The method is synchronized on
 * the class, so concurrent callers reach getPermission one at a time.
 */
package com.galrilio.internal.utility.manager;

import android.content.Context;

import com.galrilio.internal.utility.view.permission.PermissionListener;
import com.galrilio.internal.utility.view.permission.PermissionRequest;

public class IOPermissionManager {
    synchronized public static void requestPermission(Context context, String []permissions, PermissionListener listener){
        PermissionRequest.getInstance().getPermission(context, permissions, listener);
    }
}
