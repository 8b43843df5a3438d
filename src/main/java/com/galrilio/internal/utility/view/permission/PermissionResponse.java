/*
 * Holds requested permission names with their grant codes, stored as given. isGranted is true only
 * when the grant array is non-empty and every entry is PERMISSION_GRANTED. toString pairs each
 * name with the code at the same index.
 */
package com.galrilio.internal.utility.view.permission;

import android.content.pm.PackageManager;

public class PermissionResponse {

    private String[] mPermission;
    int[] mGrantResult;
    int mRequestCode;

    public PermissionResponse(String[] permission, int[] grantResult) {

        mPermission = permission;
        mGrantResult = grantResult;
    }

    public int[] getGrantResult() {
        return mGrantResult;
    }

    public String[] getPermission() {
        return mPermission;
    }

    /**
     * A null or empty grant array counts as not granted.
     */
    public boolean isGranted() {
        if (mGrantResult != null && mGrantResult.length > 0) {
            for (int i = 0; i < mGrantResult.length; i++) {
                if (mGrantResult[i] != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        if (mPermission != null) {
            int i = 0;

            for (String s : mPermission) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }

                builder.append(s).append(" : ");

                if (mGrantResult != null) {
                    try {
                        // A shorter grant array makes this access throw, and the error is ignored:
                        // names A, B with {0} give "A : 0, B : ".
                        builder.append("" + mGrantResult[i]);
                    } catch (Exception ignored) {
                    }
                }

                i++;
            }
        }

        return builder.toString();
    }
}
