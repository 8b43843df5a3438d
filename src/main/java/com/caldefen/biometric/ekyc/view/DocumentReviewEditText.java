/*
 * An edit text that checks a back-key release before the input method handles it. When the event's
 * flags match, it drops focus and fires the edit-done event its owner supplied.
 */
package com.caldefen.biometric.ekyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.caldefen.biometric.ekyc.utils.SingleLiveEvent;

public class DocumentReviewEditText extends AppCompatEditText {

    public SingleLiveEvent<Void> itemEditDoneEvent;

    public DocumentReviewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The flags must equal 72 exactly, not merely contain those bits, so any other back
        // release passes through with no effect.
        boolean enterPressed = keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event.getFlags() == 72;
        if (enterPressed) {
            clearFocus();
            // With no event set, focus is still cleared but nothing is signalled.
            if (itemEditDoneEvent != null) {
                itemEditDoneEvent.call();
            }
        }
        // The key is still passed to the superclass, so normal handling goes on after the event
        // fires.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setItemEditDoneEvent(SingleLiveEvent<Void> itemEditDoneEvent) {
        this.itemEditDoneEvent = itemEditDoneEvent;
    }
}
