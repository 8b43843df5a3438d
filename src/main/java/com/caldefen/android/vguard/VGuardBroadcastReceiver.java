/*
 * Closes a given activity when a broadcast arrives whose action matches a string built at run time
 * from the ENCODED table: the activity's task is moved to the back and the activity is finished.
 * The public constants are action and extra names for broadcasts. onReceive compares against none
 * of them, only against its own built string. Any other action, or a null activity, leaves
 * everything unchanged.
 */
package com.caldefen.android.vguard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VGuardBroadcastReceiver extends BroadcastReceiver {
    /**
     * Intent actions and extra keys compare as exact strings, so any sender or receiver using
     * these names must match them character for character.
     */
    public static final String ACTION_FINISH = "vkey.android.vguard.Finish";
    public static final String ACTION_SCAN_COMPLETE = "vkey.android.vguard.SCAN_COMPLETE";
    public static final String ACTION_SIGNATURE = "vkey.android.vguard.SIGNATURE";
    public static final String ACTION_SIGNATURE_RESULT = "vkey.android.vguard.SIGNATURE_RESULT";
    public static final String APP_CHECK_COMPLETE = "vkey.android.vguard.APP_CHECK_COMPLETE";
    public static final String IS_ENCRYPT = "vkey.android.vguard.IS_ENCRYPT";
    public static final String SCAN_COMPLETE_RESULT = "vkey.android.vguard.SCAN_COMPLETE_RESULT";
    public static final String VGUARD_ALERT_MESSAGE = "alertMessage";
    public static final String VGUARD_ALERT_TITLE = "alertTitle";
    public static final String VGUARD_DISABLED_APP_EXPIRED = "disabledAppExpired";
    public static final String VGUARD_HANDLE_THREAT_POLICY = "vkey.android.vguard.VGUARD_HANDLE_THREAT_POLICY";
    public static final String VGUARD_HIGHEST_THREAT_POLICY = "highest_policy";
    public static final String VGUARD_INIT_STATUS = "vkey.android.vguard.init_status";
    public static final String VGUARD_MESSAGE = "vkey.android.vguard.message";
    public static final String VGUARD_OVERLAY_DETECTED = "vkey.android.vguard.VGUARD_OVERLAY_DETECTED";
    public static final String VGUARD_OVERLAY_DETECTED_DISABLE = "vkey.android.vguard.VGUARD_OVERLAY_DETECTED_DISABLE";
    public static final String VGUARD_SCREEN_SHARING_DETECTED = "vkey.android.vguard.VGUARD_SCREEN_SHARING_DETECTED";
    public static final String VGUARD_SCREEN_SHARING_DISPLAY_NAMES = "vkey.android.vguard.VGUARD_SCREEN_SHARING_DISPLAY_NAMES";
    public static final String VGUARD_SEND_TROUBLESHOOTING_LOGS = "vkey.android.vguard.VGUARD_SEND_TROUBLESHOOTING_LOGS";
    public static final String VGUARD_SSL_ERROR_DETECTED = "vkey.android.vguard.VGUARD_SSL_ERROR_DETECTED";
    public static final String VGUARD_STATUS = "vkey.android.vguard.status";
    public static final String VGUARD_STOP_OVERLAY_SERVICE = "vkey.android.vguard.VGUARD_STOP_OVERLAY_SERVICE";
    public static final String VGUARD_VIRTUAL_SPACE_DETECTED = "vkey.android.vguard.VGUARD_VIRTUAL_SPACE_DETECTED";
    public static final String VOS_READY = "vkey.android.vguard.VOS_READY";
    /**
     * Read only in onReceive, as successive differences starting at entry 427. Editing an entry
     * changes every later character of the string built from it.
     */
    private static final byte[] ENCODED = {120, -105, 43, -90, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13, -28, 15, -8, 16, -14, 5, 10, -25, -7, 26, -2, -16, 14, 1, -18, 14, 0, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 6, -5, -13, 12, 12, 3, -4, -22, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13, -28, 11, 15, -16, 12, -1, -10, -18, 11, 10, 6, -18, 8, -6, 6, -25, 26, -2, -16, 14, 1, -18, 14, 0, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -28, -11, -13, 25, -10, 10, -16, -8, 8, -5, -6, -11, 17, -2, -11, 6, 0, 34, -48, -1, 42, -52, 7, 6, -10, 12, 0, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13, -28, 15, -8, 16, -14, 5, 10, -25, -7, 26, -2, -16, 14, 1, -18, 14, 0, -28, 26, -6, -11, 17, -2, -11, 6, -12, 6, -14, -3, 38, -25, -15, -1, 17, -7, 1, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -38, 9, 1, -8, 12, -20, -2, 2, 12, -27, 12, 12, -15, -3, 8, -9, -12, 6, -14, -3, 31, -22, -12, 7, 6, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -64, 7, -15, -1, 17, -7, 1, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13, -28, 11, -2, 4, -2, -16, 15, -8, 16, -14, 5, 10, -25, -7, 11, 13, -14, -5, 12, 5, -3, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13, -28, 11, -1, 6, -20, 25, -14, -1, 2, -4, -14, 26, -2, -16, 14, 1, -18, 14, 0, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -20, -16, -1, -16, 27, -6, 2, 1, -9, -21, 27, -13, 1, -4, 3, 6, -16, 14, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -25, -36, -6, 4, -11, 10, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -38, 9, 1, -8, 12, -20, -2, 2, 12, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13, -28, 11, 15, -16, 12, -1, -10, -18, 11, 10, 6, -18, 8, -6, 6, -25, 26, -6, -11, 2, 3, 10, -25, -7, 16, 12, -13, 7, -15, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13, -28, 22, 6, -14, 9, -9, 6, -27, 10, 11, -11, 12, 3, -20, -12, 14, 0, 2, 2, 5, -23, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -38, 15, 1, -14, -18, 27, -13, 1, -4, 3, 6, -16, 14, -27, 12, 12, -15, -3, 8, -9, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -38, 15, 1, -14, -18, 27, -13, 1, -4, 3, 6, -16, 14, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -70, -2, 18, -20, -2, 1, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13, -28, 8, 12, -10, -3, -2, 19, -12, -20, 11, 2, 14, -3, -3, -27, 26, -2, -16, 14, 1, -18, 14, 0, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -60, -6, 4, -12, 20, -21, -2, 18, -20, -2, 1, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -41, 14, -15, 19, -18, 13, -28, 11, 13, -10, 9, -28, 10, 1, 2, -7, 18, -11, 6, -15, 10, -8, -1, -6, 10, -6, 6, -25, 18, -4, 7, -13, -2, 1, -2, 2, -15, -2, 20, -18, 0, 2, 2, 5, -23};
    private Activity activity = null;

    /**
     * The receiver keeps this reference for as long as it lives. A null activity is allowed and
     * makes onReceive do nothing.
     */
    public VGuardBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // Decode the expected action from the table, then compare it with the received one
        byte[] data = ENCODED;
        // The string's length comes from data[32] and its first byte from data[45], so these two
        // entries also shape the result.
        int length = data[32] + 10;
        int value = 118 - data[45];
        byte[] chars = new byte[length];
        int index = 427;
        int pos = 0;
        // Each pass writes one byte and then derives the next as the current value minus
        // data[index] minus 1, with index rising from 427. With a length of 3, bytes 0, 1 and 2
        // are written and only data[427] and data[428] are read. This step subtracts 1 where
        // VGDialogActivity.decode subtracts 2, so the two tables cannot be swapped.
        while (true) {
            int next = pos + 1;
            chars[pos] = (byte) value;
            if (next == length) {
                // The built string is the receiver of equals, so a null action returns false
                // instead of throwing.
                if (new String(chars, 0).intern().equals(intent.getAction())) {
                    Activity activity = this.activity;
                    if (activity != null) {
                        // moveTaskToBack(true) sends the whole task behind other tasks whether or
                        // not this activity is its root. finish then removes the activity itself.
                        activity.moveTaskToBack(true);
                        this.activity.finish();
                    }
                }
                // Whether or not the action matched, the method ends here after a single
                // comparison.
                return;
            }
            value = value - data[index] - 1;
            index++;
            pos = next;
        }
    }
}
