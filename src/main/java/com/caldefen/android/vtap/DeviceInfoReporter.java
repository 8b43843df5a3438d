package com.caldefen.android.vtap;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks this device's model against the server's device lists (40300 allowed, 40301 blacklisted, 40302
 * greylisted, else the list call's own code) and reports the device with its listing.
 */
final class DeviceInfoReporter {
    private final Context context;

    DeviceInfoReporter(Context context) {
        this.context = context;
    }

    int report() {
        String list = new ServerRequestHandler(context).getDeviceList();
        try {
            JSONObject lists = new JSONObject(list);
            return listed(lists.optJSONArray("blacklist")) ? 40301 : listed(lists.optJSONArray("greylist")) ? 40302 : 40300;
        } catch (JSONException e) {
            try {
                return Integer.parseInt(list);
            } catch (NumberFormatException n) {
                return 40303;
            }
        }
    }

    int report(String listing, int status) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL).put("manufacturer", Build.MANUFACTURER).put("os_ver", Build.VERSION.RELEASE);
        } catch (JSONException ignored) {
        }
        return new ServerRequestHandler(context).sendDeviceInfo(info.toString(), listing, status);
    }

    private static boolean listed(JSONArray models) {
        for (int i = 0; models != null && i < models.length(); i++) {
            if (Build.MODEL.equalsIgnoreCase(models.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
