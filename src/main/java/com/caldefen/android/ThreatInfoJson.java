/*
 * Converts a list of BasicThreatInfo into a JSON array, one object per threat whose class is not
 * in the excluded set. Each object carries the class, a field holding either the package or the
 * info, the threat name and, when ProfileRecord builds one, a profile JSON string. The excluded
 * set and every key come from the LFSR decoder in this class.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatInfoJson extends JSONObject {

    public static JSONArray toJsonArray(final List<BasicThreatInfo> threatInfoDict) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        // A null list throws NullPointerException when the loop starts.
        for (final BasicThreatInfo info : threatInfoDict) {
            // skip excluded threat classes
            if (knownThreatClasses.contains(info.getThreatClass())) {
                continue;
            }
            final JSONObject json = new JSONObject();

            json.put(decodeString(""),
                    info.getThreatClass());

            final String threatPackage = info.getThreatPackage();
            String infoStr = threatPackage;
            // threatPackage must be non-null or this call throws. When it equals a decoded marker,
            // ignoring case, the threat's info is written in place of the package.
            if (threatPackage.equalsIgnoreCase(decodeString(""))) {
                infoStr = info.getThreatInfo();
            }
            json.put(decodeString(""), infoStr);

            json.put(decodeString(""),
                    info.getThreatName());

            // The profile uses the original package even when the info replaced it above; a null
            // result leaves the profile key out of the object.
            final String profileJson = ProfileRecord.buildJson(info.getThreatClass(),
                    threatPackage, info.getInstallSource(), info.isAccessibilityEnabled());
            if (profileJson != null) {
                json.put(decodeString(""),
                        profileJson);
            }

            jsonArray.put(json);
        }
        return jsonArray;
    }

    /**
     * Filled once in the static block below and not modified elsewhere in this class, so lookups
     * see only those two decoded classes.
     */
    private static final Set<String> knownThreatClasses;

    static {
        knownThreatClasses = new HashSet<>(Arrays.asList(
                decodeString(""),
                decodeString("")));
    }

    // Each character is XOR-ed with the next value of a 16-bit LFSR.
    public static String decodeString(String encoded) {
        // The fixed per-call seed makes each call decode independently of earlier calls.
        int key = 0xB1B3;
        StringBuilder decode = new StringBuilder();

        for (int i = 0; i < encoded.length(); i++) {
            int bit = (key ^ key >> 2 ^ key >> 3 ^ key >> 5) & 1;
            key = (char) (key >> 1 | bit << 15);
            decode.append((char) (encoded.charAt(i) ^ key));
        }

        return decode.toString();
    }
}
