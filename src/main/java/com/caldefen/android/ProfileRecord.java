/*
 * Describes a profile entry by host, title and path, with an optional code, an extra string and an
 * enabled flag, and keeps a static string map plus JSON helpers. loadFromJson reads a named entry
 * out of AppState.profileConfig, and buildJson turns a title, path and flag into a small JSON
 * string. Equality and hashing use only host, title and path. Keys, labels and defaults come from
 * decodeString, a one-key character XOR whose key, start and step come from the static keys array.
 */
package com.caldefen.android;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRecord {
    public String code;
    public String host;
    public String path;
    public String title;
    public String extra;
    public boolean enabled;
    /**
     * Shared map seeded by twelve put calls at class load. As a HashMap, a repeated key overwrites
     * the earlier value.
     */
    private static final Map<String, String> mappings;
    private static long[] keys = new long[3];

    public ProfileRecord(String host, String title, String path, String code) {
        this(host, title, path, code, null, false);
    }

    public ProfileRecord(String host, String title, String path) {
        this(host, title, path, decodeString(""));
    }

    /**
     * enabled is a boxed Boolean that is auto-unboxed into the primitive field, so passing null
     * throws NullPointerException.
     */
    public ProfileRecord(String host, String title, String path, String code, String extra, Boolean enabled) {
        this.code = code;
        this.host = host;
        this.path = path;
        this.title = title;
        this.extra = extra;
        this.enabled = enabled;
    }

    /**
     * Returns null unless title is non-empty and differs, ignoring case, from a decoded label.
     * Path is added only if non-empty, and the flag only when host matches a decoded value. An
     * object with neither entry yields null, and a JSONException is swallowed, also giving null.
     */
    public static String buildJson(String host, String title, String path, boolean enabled) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(title) && !decodeString("").equalsIgnoreCase(title)) {
                JSONObject json = new JSONObject();
                if (!TextUtils.isEmpty(path)) {
                    json.put(decodeString(""), path);
                }
                // Calling equals on the decoded value makes a null host simply compare false.
                if (decodeString("").equals(host)) {
                    json.put(decodeString(""), enabled);
                }
                if (json.length() > 0) {
                    result = json.toString();
                }
            }
        } catch (JSONException e) {
        }
        return result;
    }

    public static void putMapping(String key, String value) {
        mappings.put(key, value);
    }

    public static String lookupMapping(String key) {
        return mappings.get(key);
    }

    /**
     * Returns null when profileConfig is null, the key is absent or any of the three fields is
     * missing, because getJSONObject and getString throw JSONException, which is caught. One
     * decoded key returns a fixed record without reading the config. A null key throws
     * NullPointerException at key.equals.
     */
    public static ProfileRecord loadFromJson(String key) {
        ProfileRecord result = null;
        if (AppState.profileConfig != null) {
            try {
                if (key.equals(decodeString(""))) {
                    return new ProfileRecord(decodeString(""), decodeString(""), decodeString(""));
                }
                JSONObject json = AppState.profileConfig.getJSONObject(key);
                String host = json.getString(decodeString(""));
                String title = json.getString(decodeString(""));
                String path = json.getString(decodeString(""));
                // The three-argument constructor gives the record the decoded default code, with
                // extra null and enabled false.
                result = new ProfileRecord(host, title, path);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public final String getCode() {
        return code;
    }

    /**
     * Each result is the low bit of a keys entry XORed with a literal. The non-instance and
     * mismatch branches share one expression, and the identity and field-match branches share the
     * other.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProfileRecord)) {
            return (((int) keys[0] ^ 0x65c6b9b0) & 1) != 0;
        }
        ProfileRecord other = (ProfileRecord) obj;
        if (this == other) {
            return (((int) keys[1] ^ 0x1a43f3a5) & 1) != 0;
        }
        // A null host, title or path on this record throws NullPointerException here.
        if (host.equals(other.host) &&
                title.equals(other.title) &&
                path.equals(other.path)) {
            return (((int) keys[1] ^ 0x1a43f3a5) & 1) != 0;
        }
        return (((int) keys[0] ^ 0x65c6b9b0) & 1) != 0;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal records hash alike. The sum wraps on
        // overflow, and a null field throws.
        return host.hashCode() + title.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        // StringBuilder.append prints a null code or extra as "null".
        return new StringBuilder(decodeString("")).append(host).append(decodeString("")).append(title)
                .append(decodeString("")).append(path).append(decodeString("")).append(code)
                .append(decodeString("")).append(extra).append(decodeString("")).append(enabled)
                .toString().intern();
    }

    static {
        mappings = new HashMap<>();
        keys[0] = 1707522480L;
        keys[1] = 440660900L;
        keys[2] = 1403736268L;
        // keys is already filled at this point, which matters because every decodeString call
        // reads keys for its XOR key, start and step.
        mappings.put(decodeString(""), decodeString(""));
        mappings.put(decodeString(""), decodeString(""));
        mappings.put(decodeString(""), decodeString(""));
        mappings.put(decodeString(""), decodeString(""));
        mappings.put(decodeString(""), decodeString(""));
        mappings.put(decodeString(""), decodeString(""));
        mappings.put(decodeString(""), decodeString(""));
        mappings.put(decodeString(""), decodeString(""));
        mappings.put(decodeString(""), decodeString(""));
        mappings.put(decodeString(""), decodeString(""));
        mappings.put(decodeString(""), decodeString(""));
        mappings.put(decodeString(""), decodeString(""));
    }

    public static String decodeString(String encoded) {
        StringBuilder result = new StringBuilder();
        // each character is XORed with a fixed key
        int key = (int) keys[2] ^ 0x53ab46a3;
        // Copies only the characters from the start index onward at the given step, each XORed
        // with the same 16-bit key.
        for (int i = (int) keys[0] ^ 0x65c6b9b0; i < encoded.length(); i += (int) keys[1] ^ 0x1a43f3a5) {
            result.append((char) (encoded.charAt(i) ^ key));
        }
        return result.toString();
    }
}
