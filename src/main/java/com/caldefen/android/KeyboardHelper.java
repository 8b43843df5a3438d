package com.caldefen.android;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.LayoutInflater;

import com.caldefen.android.secure.keyboard.CapsLockState;
import com.caldefen.android.secure.keyboard.VKSecureEditText;
import com.caldefen.android.secure.keyboard.VKeySecureKeypad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the secure keyboard of a field: the number pad for number fields (its digits shuffled when the
 * field is randomized), else the letters in the caps state, with shift, the two symbol pages and back.
 * Keys type through the field's addText; delete removes before the cursor; done (-4) is special key 10.
 * Shift turns upper case on for one letter (or off); two quick shifts lock it.
 */
public class KeyboardHelper extends RepeatingKeyboardListener {
    /** The key that switches to the second symbol page and back. */
    public static final int KEYCODE_SYMBOLS_2 = -7;
    public CapsLockState capsLockState;
    private final VKSecureEditText editText;
    private final boolean randomized;
    private final SpecialKeyListener listener;
    private KeyboardView view;
    /** 0 letters, 1 first symbol page, 2 second symbol page. */
    private int symbolsPage;

    public KeyboardHelper(VKSecureEditText editText, boolean randomized, SpecialKeyListener listener,
            CapsLockState capsLockState) {
        this.editText = editText;
        this.randomized = randomized;
        this.listener = listener;
        this.capsLockState = capsLockState;
    }

    public KeyboardView createKeyboardView() {
        view = (KeyboardView) LayoutInflater.from(editText.getContext()).inflate(VKeySecureKeypad.VKMelreRiaLayout, null);
        boolean number = (editText.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER;
        view.setKeyboard(number ? numbers() : letters());
        view.setPreviewEnabled(false);
        view.setOnKeyboardActionListener(this);
        return view;
    }

    private Keyboard letters() {
        return new Keyboard(editText.getContext(), capsLockState == CapsLockState.CAPS_LOCK_STATE_LOWER
                ? VKeySecureKeypad.qwertyLayout : VKeySecureKeypad.qwertyCapsLayout);
    }

    private Keyboard numbers() {
        Keyboard keyboard = new Keyboard(editText.getContext(), VKeySecureKeypad.numbersLayout);
        if (randomized) {
            List<Keyboard.Key> digits = new ArrayList<>();
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (key.codes[0] >= '0' && key.codes[0] <= '9') {
                    digits.add(key);
                }
            }
            List<CharSequence> labels = new ArrayList<>();
            for (Keyboard.Key key : digits) {
                labels.add(key.label);
            }
            Collections.shuffle(labels);
            for (int i = 0; i < digits.size(); i++) {
                digits.get(i).label = labels.get(i);
                digits.get(i).codes = new int[] {labels.get(i).charAt(0)};
            }
        }
        return keyboard;
    }

    @Override
    public void onTapBurst(int code) {
        capsLockState = CapsLockState.CAPS_LOCK_STATE_LOCKED;
        view.setKeyboard(letters());
    }

    @Override
    public void onKeyDown(int primaryCode) {
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE: {
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                if (start != end) {
                    editText.getText().delete(start, end);
                } else if (start > 0) {
                    editText.getText().delete(start - 1, start);
                }
                break;
            }
            case Keyboard.KEYCODE_SHIFT:
                capsLockState = capsLockState == CapsLockState.CAPS_LOCK_STATE_LOWER
                        ? CapsLockState.CAPS_LOCK_STATE_UPPER : CapsLockState.CAPS_LOCK_STATE_LOWER;
                view.setKeyboard(letters());
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                symbolsPage = symbolsPage == 0 ? 1 : 0;
                view.setKeyboard(symbolsPage == 0 ? letters()
                        : new Keyboard(editText.getContext(), VKeySecureKeypad.numbersSymbolsLayout));
                break;
            case KEYCODE_SYMBOLS_2:
                symbolsPage = symbolsPage == 2 ? 1 : 2;
                view.setKeyboard(new Keyboard(editText.getContext(), symbolsPage == 2
                        ? VKeySecureKeypad.numbersSymbolsLayout2 : VKeySecureKeypad.numbersSymbolsLayout));
                break;
            case Keyboard.KEYCODE_DONE:
                listener.onSpecialKeyClicked(10);
                break;
            default:
                editText.addText(String.valueOf((char) primaryCode));
                if (capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER && symbolsPage == 0) {
                    capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
                    view.setKeyboard(letters());
                }
        }
    }
}
