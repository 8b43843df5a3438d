package app.ellavio;

import com.caldefen.cloud.vkeyapp.R;

/** The ids of views the plugin looks up. */
public final class ViewIds {
    public static final int secureEditText = R.id.vtap_secure_edit_text;

    private ViewIds() {
    }
}
