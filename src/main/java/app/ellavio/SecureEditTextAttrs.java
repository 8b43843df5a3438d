package app.ellavio;

import com.caldefen.cloud.vkeyapp.R;

/** VKSecureEditText's styleable and the indices of its attributes, handed to VKeySecureKeypad. */
public final class SecureEditTextAttrs {
    public static final int[] editTextAttrs = R.styleable.VKSecureEditText;
    public static final int editTextInDialogIdx = R.styleable.VKSecureEditText_InDialog;
    public static final int editTextRandomizedIdx = R.styleable.VKSecureEditText_Randomized;

    private SecureEditTextAttrs() {
    }
}
