/*
 * Shows a one-button alert built in code from intent extras and acts on the button press.
 * alertIntent packs the title, message, button text, dialog type and timeout mode under keys that
 * onCreate reads back. Every key, action and label comes from decode over the ENCODED table.
 * onCreate may start a DialogTimeoutTask timer. onClick sends local broadcasts and, for some
 * dialog types, calls exitApp, which also broadcasts, cancels the app's scheduled jobs and
 * finishes the task's activities.
 */
package com.caldefen.android.vguard;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldefen.android.DialogTimeoutTask;
import com.caldefen.android.EventLogger;
import com.caldefen.android.LogHandlerHolder;

import java.util.Timer;

public class VGDialogActivity extends Activity implements View.OnClickListener {

    /**
     * The table is read only through decode, which treats its entries as successive differences,
     * so changing one entry shifts every later character of each string that reads through it.
     */
    private static final byte[] ENCODED = {33, 123, -86, -116, -30, -12, 14, 6, -16, -2, 16, -8, 0, 41, 24, 13, 1, -39, 6,
            -13, -5, 6, 36, -36, -19, 9, -15, 11, -13, -7, 41, -53, -1, -2, 3, -1, 24, -19, -21, 2, -22, -1, 3, 28, -38,
            10, -13, 49, -49, -2, 78, -71, -15, -2, 1, -5, 80, -22, -1, 3, 28, -38, 10, -13, 9, -13, 6, 5, 41, 24, -4,
            -19, -3, 18, -13, 29, -36, 9, -3, -4, 9, -3, -4, -19, 9, -8, -1, 13, -6, 0, -13, -2, 8, -1, -4, -10, 10,
            -25, 13, 1, -7, 6, -13, -5, 6, -36, 9, -3, 41, 24, -1, 41, -43, 1, 4, -10, 47, 24, -47, -22, -15, -9, 18,
            -13, -2, -15, 87, -83, -6, 10, -13, -2, 9, -7, 5, 69, -86, 10, 1, 67, -35, -49, -2, 64, -38, 10, -13, 82,
            -54, -23, -6, 6, -15, 9, 4, -22, 73, -53, -15, 8, -16, 1, 4, 3, 52, -74, 13, -16, 18, -19, 12, 52, -26, -37,
            -7, 3, -12, 9, 9, -13, 6, 5, -7, 11, -19, 14, -7, 1, -1, -19, 7, 5, -15, 41, -53, -1, -2, 3, -1, 24, -19,
            -21, 2, 56, 24, 9, 4, -22, 73, -53, -15, 8, -16, 1, 4, 3, 52, -74, 13, -16, 18, -19, 12, 52, -36, -4, 1, 7,
            -5, -5, 5, -28, 9, 10, -12, 11, 2, -21, -13, 11, 11, -16, 1, -1, -1, -7, 12, 6, -16, -2, 16, -8, 0};
    private static int seed = 43;
    private int dialogType;
    private int timeoutMode;
    private String title = "";
    private String message = "";
    private String buttonText = "";
    private Timer timer;
    private final String className = getClass().getSimpleName();
    /**
     * These are the same arguments as the label passed to EventLogger in exitApp, so both yield
     * the same interned string.
     */
    private final String logLabel = decode(seed & 0xF0, (seed & 0xF0) - 5, 232);

    /**
     * Builds a string of 43 - count bytes. The first byte is 118 - start, and each next one is the
     * previous byte minus data[index] minus 2, with index rising from 247 - position. For example,
     * count 40 and position 246 give three bytes, the second derived from data[1] and the third
     * from data[1] and data[2]. count must be at most 42, since the first byte is written before
     * the length check. new String(bytes, 0) maps each byte to the char with the same low eight
     * bits, and intern returns one shared instance per distinct result.
     */
    private static String decode(int start, int count, int position) {
        int value = 118 - start;
        int length = 43 - count;
        int index = 246 - position;
        byte[] chars = new byte[length];
        byte[] data = ENCODED;
        int pos = 0;
        while (true) {
            index++;
            chars[pos] = (byte) value;
            if (pos == length - 1) {
                return new String(chars, 0).intern();
            }
            pos++;
            value = (value - data[index]) - 2;
        }
    }

    /** The intent that shows this dialog, its extras under the keys onCreate reads. */
    public static Intent alertIntent(Context context, String title, String message, String buttonText,
                                     int dialogType, int timeoutMode) {
        byte[] data = ENCODED;
        // FLAG_ACTIVITY_NEW_TASK lets the dialog start from a context that is not an Activity. The
        // decode arguments for each key must stay identical to those in onCreate, or the extras
        // will not be found.
        return new Intent(context, VGDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(decode(data[39], -data[44], data[135]), title)
                .putExtra(decode(data[25], data[22], data[12]), message)
                .putExtra(decode(data[25], seed & 0xF0, 217), buttonText)
                .putExtra(decode(data[25], -data[17], 168), dialogType)
                .putExtra(decode(-data[38], data[0], data[0] | 0x90), timeoutMode);
    }

    public static String getClassName(VGDialogActivity activity) {
        return activity.className;
    }

    public static void sendLocalBroadcast(VGDialogActivity activity, Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static int getDialogType(VGDialogActivity activity) {
        return activity.dialogType;
    }

    /**
     * Lets code outside the class run the private exitApp.
     */
    public static void triggerExit(VGDialogActivity activity) {
        activity.exitApp();
    }

    private void exitApp() {
        try {
            // 0 is Activity.RESULT_CANCELED.
            setResult(0);
            byte[] data = ENCODED;
            byte first = data[12];
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(decode(first, first | 0x11, 94)));
            // JobScheduler exists only from API 21, so older devices skip cancelling the jobs.
            if (Build.VERSION.SDK_INT >= 21) {
                byte serviceStart = data[170];
                ((JobScheduler) getApplicationContext().getSystemService(
                        decode(serviceStart, serviceStart | 0x13, data[143] + 1))).cancelAll();
            }
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity.
            finishAffinity();
        } catch (Exception e) {
            // A failure anywhere above is logged twice, to the log handler and as an event, and
            // finishAffinity is then not reached.
            byte[] data = ENCODED;
            String errorMessage = decode(-data[38], -data[97], 207) + e.getMessage();
            LogHandlerHolder.logHandler.log(LogHandlerHolder.logTag, errorMessage, false);
            String eventName = decode(data[13], -data[17], 243);
            int mask = seed & 0xF0;
            EventLogger.logEvent(eventName, decode(mask, mask - 5, 232), errorMessage, true);
        }
    }

    @Override
    public void onClick(View view) {
        byte[] data = ENCODED;
        // This broadcast goes out on every click, before the type is checked, and its extra is
        // always false.
        Intent intent = new Intent(decode(-data[38], -data[24], 165));
        intent.putExtra(decode(-data[38], -data[140], 190), false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        byte resultStart = data[12];
        // The action and the extra key come from identical decode arguments, so they are the same
        // string.
        Intent intent2 = new Intent(decode(resultStart, resultStart, resultStart | 0x2a));
        byte keyStart = data[12];
        intent2.putExtra(decode(keyStart, keyStart, keyStart | 0x2a), this.dialogType);
        // Type 1 only closes the dialog. Types 2, 3, 5 and 6 also stop the timeout and exit the
        // app. Any other type ignores the click, and the dialog stays open.
        switch (this.dialogType) {
            case 1:
                String label = this.buttonText;
                // No result broadcast is sent when the button text matches
                // LogHandlerHolder.noBroadcastButtonText, ignoring case, or when the label is
                // null.
                if (label != null && !label.equalsIgnoreCase(LogHandlerHolder.noBroadcastButtonText)) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
                }
                finish();
                return;
            case 2:
            case 3:
            case 5:
            case 6:
                String exitLabel = this.buttonText;
                if (exitLabel != null && !exitLabel.equalsIgnoreCase(LogHandlerHolder.noBroadcastButtonText)) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
                }
                // The timer is cancelled first so that DialogTimeoutTask cannot fire during or
                // after exitApp.
                Timer timer = this.timer;
                if (timer != null) {
                    timer.cancel();
                }
                decode(data[190], data[92], data[92] | 0x81);
                exitApp();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);
        Bundle extras = getIntent().getExtras();
        // Without extras, the fields keep "" and 0, so no timer starts and no view is set. A
        // missing key yields null or 0 from getString and getInt, and the TextUtils.isEmpty check
        // below handles the null.
        if (extras != null) {
            byte[] data = ENCODED;
            this.title = extras.getString(decode(data[39], -data[44], data[135]));
            this.message = extras.getString(decode(data[25], data[22], data[12]));
            this.buttonText = extras.getString(decode(data[25], seed & 0xF0, 217));
            this.dialogType = extras.getInt(decode(data[25], -data[17], 168));
            this.timeoutMode = extras.getInt(decode(-data[38], data[0], data[0] | 0x90));
        }
        byte[] data = ENCODED;
        decode(data[39], data[22], data[22] | 0x93);
        decode(data[25], seed & 0xF6, 240);
        decode(data[25], -data[4], -data[148]);
        decode(data[13], -data[173], 142);
        int mode = this.timeoutMode;
        // Only modes 2, 3 and 5 start a timeout. A shared timeout of zero or less is replaced with
        // 5000 ms and written back to LogHandlerHolder, so later dialogs also use 5000.
        if (mode == 2 || mode == 3 || mode == 5) {
            if (LogHandlerHolder.dialogTimeoutMs <= 0) {
                LogHandlerHolder.dialogTimeoutMs = 5000;
            }
            this.timer = new Timer(decode(-data[173], data[0], data[0] | 0x46));
            this.timer.schedule(new DialogTimeoutTask(this), LogHandlerHolder.dialogTimeoutMs);
        }
        // Both the message and the button text must be non-empty. Otherwise no content view is set
        // and there is no button to press.
        if (!TextUtils.isEmpty(this.message) && !TextUtils.isEmpty(this.buttonText)) {
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Padding and margins are in pixels.
            linearLayout.setGravity(Gravity.END);
            linearLayout.setPadding(30, 30, 30, 20);
            linearLayout.setLayoutParams(containerParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(this);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.START;
            titleView.setLayoutParams(titleParams);
            titleView.setText(this.title);
            titleView.setTextSize(14.0f);
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            linearLayout.addView(titleView);
            TextView messageView = new TextView(this);
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            messageParams.gravity = Gravity.START;
            messageView.setLayoutParams(messageParams);
            messageView.setText(this.message);
            linearLayout.addView(messageView);
            Button button = new Button(this);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(10, 50, 20, 10);
            button.setLayoutParams(buttonParams);
            button.setText(this.buttonText);
            button.setTextSize(16.0f);
            button.setTypeface(button.getTypeface(), Typeface.BOLD);
            button.setPadding(20, 20, 20, 20);
            button.setOnClickListener(this);
            linearLayout.addView(button);
            setContentView(linearLayout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timeout so that DialogTimeoutTask does not run against a destroyed activity.
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        this.timer = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is not passed on, so it cannot close the dialog
        return keyCode != 4 && super.onKeyDown(keyCode, keyEvent);
    }
}
