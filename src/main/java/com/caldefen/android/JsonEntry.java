/*
 * Holds a key/value string pair and serializes it as a two-field JSON object whose field names
 * come from decodeString.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonEntry {
    public String key;
    public String value;

    // XORs each character with a fixed 16-bit key.
    public static String decodeString(String str) {
        StringBuilder res = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            char character = str.charAt(i);
            res.append((char) (character ^ 0x5ff8));
        }
        return res.toString();
    }

    public final String toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            // With org.json, putting a null value removes that name, so a null key or value leaves
            // its field out of the output.
            jsonObj.put(decodeString(""), key);
            jsonObj.put(decodeString(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
