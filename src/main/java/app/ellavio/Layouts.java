package app.ellavio;

import com.caldefen.cloud.vkeyapp.R;

/** The layouts of the secure field platform views. */
public final class Layouts {
    public static final int textKeyboard = R.layout.vtap_text_keyboard;
    public static final int specialCharacterKeyboard = R.layout.vtap_special_character_keyboard;
    public static final int numberKeyboard = R.layout.vtap_number_keyboard;

    private Layouts() {
    }
}
