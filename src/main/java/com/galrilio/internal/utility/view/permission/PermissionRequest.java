/*
 * Lazily created singleton that checks runtime permissions and, for those not yet granted, starts
 * IOPermissionActivity in a new task with the missing permissions, a request code and a
 * ResultReceiver. The receiver turns the returned grant results into a PermissionResponse for the
 * listener. Bad arguments or a missing activity give a null response with an error key from Const;
 * when nothing is missing, the response is built at once. getPermission is synchronized, so its
 * checks run one call at a time, though the activity's answer arrives later.
 */
package com.galrilio.internal.utility.view.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.core.content.ContextCompat;

import com.galrilio.internal.utility.Utils;
import com.galrilio.internal.utility.view.IOPermissionActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    private static PermissionRequest sInstance;
    private static final String TAG = "PermissionRequest";

    private PermissionRequest() {
    }

    public static PermissionRequest getInstance() {
        if (sInstance == null) {
            synchronized (PermissionRequest.class) {
                if (sInstance == null) {
                    sInstance = new PermissionRequest();
                }
            }
        }
        return sInstance;
    }

    /**
     * Must run on a thread with a Looper, because the ResultReceiver's Handler is built from the
     * calling thread's Looper and results are delivered there.
     */
    public synchronized void getPermission(Context context, String[] permissions,
            PermissionListener callback) {

        if (context == null) {
            if (callback != null) {
                callback.onPermissionDone(null, Const.INVALID_ARGS);
            }
            return;
        }

        if (permissions == null) {
            if (callback != null) {
                callback.onPermissionDone(null, Const.INVALID_ARGS);
            }
            return;
        }

        if (Utils.hasPermission(context, permissions)){

            if (callback != null) {
                // All requested names are paired with the single result {0}; 0 is
                // PERMISSION_GRANTED, so isGranted returns true even for several permissions.
                PermissionResponse permissionResponse = new PermissionResponse(permissions, new int[] {0});
                callback.onPermissionDone(permissionResponse, null);
            }
        } else{
            ResultReceiver receiver = new ResultReceiver(new Handler()) {

                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // Only results tagged with DEFAULT_CODE reach the listener; any other code is
                    // dropped and the callback is never called.
                    if (resultCode == Const.DEFAULT_CODE) {

                        int[] grantResults = resultData.getIntArray(Const.GRANT_RESULT);
                        String[] permission = resultData.getStringArray(Const.PERMISSIONS_ARRAY);
                        if (callback != null) {
                            PermissionResponse permissionResponse = new PermissionResponse(permission, grantResults);
                            callback.onPermissionDone(permissionResponse, null);
                        }
                    }
                }
            };

            List<String> permList = new ArrayList<>();

            // Each permission is checked again one by one, so only the missing ones are sent to
            // the activity.
            if (permissions.length > 0) {
                for (String perm : permissions) {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            perm) != PackageManager.PERMISSION_GRANTED) {
                        permList.add(perm);
                    }
                }
            } else {
                // An empty array counts as granted: the response has no names and the result {0}.
                if (callback != null) {
                    PermissionResponse permissionResponse = new PermissionResponse(permissions, new int[] {0});
                    callback.onPermissionDone(permissionResponse, null);
                }
                return;
            }

            // Every permission passed its individual check, so it is reported as granted without
            // starting the activity.
            if (permList.size() < 1) {
                if (callback != null) {
                    PermissionResponse permissionResponse = new PermissionResponse(permissions, new int[] {0});
                    callback.onPermissionDone(permissionResponse, null);
                }
                return;
            }

            // Checks that the activity is declared before starting it, so the caller gets an error
            // key instead of a launch failure.
            if (!Utils.isActivityExists(context, IOPermissionActivity.class)) {
                if (callback != null) {
                    callback.onPermissionDone(null, Const.TRNSP_ACTIVITY_NOT_FOUND);
                }
                return;
            }

            String[] perms = new String[permList.size()];
            perms = permList.toArray(perms);

            Intent intent = new Intent(context, IOPermissionActivity.class);
            // Needed because the context may not be an Activity, and starting an activity from
            // another context needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Const.REQUEST_CODE, Const.DEFAULT_CODE);
            intent.putExtra(Const.PERMISSIONS_ARRAY, perms);
            intent.putExtra(Const.RESULT_RECEIVER, receiver);
            context.startActivity(intent);
        }
    }
}
