/*
 * Exposes Android resource ids as constants: one view layout and five XML keyboard definitions
 * (letters, capitals, two symbol pages, digits). The private constructor blocks instantiation.
 */
package app.ellavio;

import com.caldefen.cloud.vkeyapp.R;

/** The secure keyboard's view layout and its keyboards, handed to VKeySecureKeypad. */
public final class KeyboardLayouts {
    public static final int melreRia = R.layout.vtap_melreria;
    public static final int qwerty = R.xml.vtap_keyboard_qwerty;
    public static final int qwertyCaps = R.xml.vtap_keyboard_qwerty_caps;
    public static final int numbersSymbols = R.xml.vtap_keyboard_symbols;
    public static final int numbersSymbols2 = R.xml.vtap_keyboard_symbols2;
    public static final int numbers = R.xml.vtap_keyboard_numbers;

    private KeyboardLayouts() {
    }
}
