package util;

import android.content.Context;
import android.content.SharedPreferences;

/** The plugin's boolean settings (remember PIN, auto close, one-time migrations). */
public final class FlagPrefs {
    private final SharedPreferences prefs;

    private FlagPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vtap_flags", Context.MODE_PRIVATE);
    }

    public static FlagPrefs getInstance(Context context) {
        return new FlagPrefs(context);
    }

    public boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
