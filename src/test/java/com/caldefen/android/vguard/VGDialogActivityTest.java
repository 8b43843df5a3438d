package com.caldefen.android.vguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldefen.android.LogHandlerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VGDialogActivityTest {

    private VGDialogActivity show(int dialogType, int timeoutMode) {
        LogHandlerHolder.init(RuntimeEnvironment.getApplication());
        Intent intent = VGDialogActivity.alertIntent(RuntimeEnvironment.getApplication(), "Alert", "Threat found", "OK",
                dialogType, timeoutMode);
        return Robolectric.buildActivity(VGDialogActivity.class, intent).setup().get();
    }

    @Test
    public void alertShowsTitleMessageAndButtonAndTheButtonClosesIt() {
        VGDialogActivity activity = show(1, 0);
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Alert", ((TextView) content.getChildAt(0)).getText().toString());
        TextView message = (TextView) content.getChildAt(1);
        assertEquals("Threat found", message.getText().toString());
        Button button = (Button) content.getChildAt(2);
        assertEquals("OK", button.getText().toString());
        assertTrue(message.getHeight() > 0 && button.getHeight() > 0);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        button.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeoutModeDismissesTheAlertAndOtherModesDoNot() throws Exception {
        LogHandlerHolder.dialogTimeoutMs = 50;
        VGDialogActivity timed = show(1, 2);
        VGDialogActivity untimed = show(1, 1);
        for (int i = 0; i < 500 && !timed.isFinishing(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(timed.isFinishing());
        assertFalse(untimed.isFinishing());
    }
}
