/*
 * getPermission's callback: a response with null error, or null response with error.
 */
package com.galrilio.internal.utility.view.permission;

@FunctionalInterface
public interface PermissionListener {
    void onPermissionDone(PermissionResponse response, String error);
}
