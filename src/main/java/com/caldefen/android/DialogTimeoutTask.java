package com.caldefen.android;

import com.caldefen.android.vguard.VGDialogActivity;

import java.util.TimerTask;

/** The alert's timeout: an exit-type dialog (2, 3, 5, 6) exits the app, any other just closes. */
public final class DialogTimeoutTask extends TimerTask {
    private final VGDialogActivity activity;

    public DialogTimeoutTask(VGDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            int type = VGDialogActivity.getDialogType(activity);
            if (type == 2 || type == 3 || type == 5 || type == 6) {
                VGDialogActivity.triggerExit(activity);
            } else {
                activity.finish();
            }
        });
    }
}
