/*
 * Checks whether any enabled input method's id contains a decoded marker string and, if one does,
 * returns a single profile record built from a decoded JSON string. Otherwise it returns an empty
 * list. scan() gets the input method service through the context stored by the constructor and
 * walks the enabled list in order. The static decode helper turns each encoded string constant
 * into plain text using the keys table.
 */
package com.caldefen.android;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

final class InputMethodChecker implements AccessibilityServiceSource {

    private final Context context;

    public InputMethodChecker(Context context) {
        this.context = context;
    }

    @Override
    public final List<ProfileRecord> scan() {
        // The list holds at most one record, because the loop only sets a flag and the record is
        // added once, after the loop.
        List<ProfileRecord> matchingInputMethods = new ArrayList<>();
        String id = decode("");
        InputMethodManager manager = (InputMethodManager) this.context.getSystemService(decode(""));
        List<InputMethodInfo> inputMethodList = manager.getEnabledInputMethodList();
        InputMethodInfo inputMethodInfo;
        boolean found = false;
        // The size is read once, and the loop breaks at the first id containing the marker, so
        // several matching input methods still give a single record.
        for (int i = 0, n = inputMethodList.size(); i < n; i++) {
            inputMethodInfo = inputMethodList.get(i);
            if (inputMethodInfo.getId().contains(id)) {
                found = true;
                break;
            }
        }
        if (found) {
            matchingInputMethods.add(ProfileRecord.loadFromJson(decode("")));
        }
        return matchingInputMethods;
    }

    private static long[] keys = {2045657472, 255738249, 263821500, 445153615};

    // Decodes an obfuscated string constant.
    public static String decode(String encrypted) {
        char encrypt;
        StringBuilder decrypted = new StringBuilder();
        // The start index and the per-character arithmetic both come from the keys table XORed
        // with fixed constants. Each character from the start index on yields exactly one output
        // character, and an empty input gives an empty result.
        for (int i = (int) keys[0] ^ 0x79ee4180; i < encrypted.length(); i++) {
            encrypt = encrypted.charAt(i);
            decrypted.append(
                    (char) ((i % ((int) keys[3] ^ 0x1a887eb0))
                            ^ (((int) keys[2] ^ 0xfb9c71a) + encrypt + ((int) keys[1] ^ 0xf3e4188) + (~((int) keys[2] ^ 0xfb9c71a) | ~encrypt)
                            - (((int) keys[2] ^ 0xfb9c71a) + encrypt - (encrypt + ((int) keys[2] ^ 0xfb9c71a) + ((int) keys[1] ^ 0xf3e4188) + (~((int) keys[2] ^ 0xfb9c71a) | ~encrypt))))));
        }
        return decrypted.toString();
    }
}
