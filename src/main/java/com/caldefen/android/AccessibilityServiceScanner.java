/*
 * Builds one record per package that provides an installed accessibility service, marks whether
 * that package appears in the system's enabled-services setting, and skips packages that the
 * whitelist accepts for the SIDELOADED target. The scan first reads the enabled setting into a set
 * of package names, then walks the installed list, and finally serializes the records to JSON and
 * sends them through LocalBroadcastManager before returning them. All literal strings pass through
 * decode, whose loop bounds and XOR mask come from the static keys table.
 */
package com.caldefen.android;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.caldefen.android.internal.vguard.util.WhitelistAppValidation;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldefen.vos.vslogger.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the installed accessibility services, marks the enabled ones and
 * broadcasts the result as JSON.
 */
public final class AccessibilityServiceScanner implements AccessibilityServiceSource {

	private final Context context;

	/**
	 * The context is kept for the system service, settings, whitelist and broadcast lookups made
	 * later in scan.
	 */
	public AccessibilityServiceScanner(Context context) {
		this.context = context;
	}

	private static final String emptyText = "";

	/**
	 * Entries are combined with fixed constants by XOR inside decode to give its start index,
	 * stride and character mask.
	 */
	private static long[] keys = new long[5];

	static {
		keys[0] = 1810087761L;
		keys[1] = 351541231L;
		keys[2] = 606110681L;
		keys[3] = 1799985403L;
		keys[4] = 158044865L;
	}

	@Override
	public List<ProfileRecord> scan() {

		final Context context = this.context;
		// Keyed by package name, so a package exposing several accessibility services yields only
		// the record for the first of its services that is not skipped.
		final Map<String, ProfileRecord> seen = new HashMap<>();
		WhitelistAppValidation whitelistAppValidation = WhitelistAppValidation.getInstance(context);
		AccessibilityManager accessibilityManager = (AccessibilityManager)
				context.getSystemService(decode(emptyText));
		List<AccessibilityServiceInfo> accessibilityServiceInfoList = accessibilityManager.getInstalledAccessibilityServiceList();
		Set<String> enabledServiceSet = new HashSet<>();
		// Determine which services are enabled.
		final String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), decode(""));
		// The setting can be null, for example when no service has been enabled, and then every
		// record is built with enabled false.
		if (enabledServicesSetting != null) {

			VosLogger.log(LogLevel.LOG_LEVEL_INFO, (short) 3, decode(emptyText), decode(""), decode(""),
					enabledServicesSetting, new Object[0]);

			// The setting is a colon-separated list of flattened component names;
			// "com.a/.Svc:com.b/com.b.X" yields the set {com.a, com.b}.
			TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
			colonSplitter.setString(enabledServicesSetting);

			while (colonSplitter.hasNext()) {
				String componentNameString = colonSplitter.next();
				ComponentName enabledService = ComponentName
						.unflattenFromString(componentNameString);
				// Entries that do not parse as a component name are skipped instead of failing the
				// scan.
				if (enabledService != null) {
					// Only the package is stored, so enabled status is tracked per package rather
					// than per service.
					enabledServiceSet.add(enabledService.getPackageName());
				}
			}
		}

		new StringBuilder(decode(""));
		enabledServiceSet.toString();
		for (AccessibilityServiceInfo accessibilityServiceInfo: accessibilityServiceInfoList) {
			ServiceInfo info = accessibilityServiceInfo.getResolveInfo().serviceInfo;
			String pkgName = info.packageName;
			if (seen.containsKey(pkgName))
				continue;
			String appName = whitelistAppValidation.getAppName(pkgName);

			// Packages the whitelist accepts for the SIDELOADED target are left out of the result
			// and are not added to seen.
			if (whitelistAppValidation.isWhitelisted(pkgName, WhitelistAppValidation.WhitelistTarget.SIDELOADED)) {
				new StringBuilder(decode(""));
				decode("");
		        continue;
			}
			ProfileRecord data = new ProfileRecord(decode(emptyText),
					decode(""), ProfileRecord.lookupMapping(decode("")), pkgName, appName, enabledServiceSet.contains(pkgName));
			new StringBuilder(decode(""));
			decode("");
			seen.put(pkgName, data);
		}
		List<ProfileRecord> result = new ArrayList<>(seen.values());

		// Send result in a broadcast
		Context ctx = this.context;
		JSONArray data = new JSONArray();
		// Each record becomes an object with its code, extra and enabled fields; a record that
		// fails to serialize is dropped from the broadcast but stays in the returned list.
		for (ProfileRecord d : result) {
			try {
				JSONObject jo = new JSONObject();
				jo.put(decode(""), d.code);
				jo.put(decode(""), d.extra);
				jo.put(decode(""), d.enabled);
				data.put(jo);
			}
			catch (JSONException e) {

			}
		}
		// No broadcast is sent when no record was serialized, though the possibly empty list is
		// still returned.
		if (data.length() > 0) {
			Intent intent = new Intent(decode(""));
			intent.putExtra(decode(""), data.toString());
			LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
		}
		return result;
	}
	
	/**
	 * Walks the input from a start index by a fixed stride, both derived from keys, and XORs each
	 * visited character with one constant mask taken from keys.
	 */
	public static String decode(String encoded) {
		final StringBuilder out = new StringBuilder();
		for (int i = (int) keys[2] ^ 0x242083d9; i < encoded.length(); i += (int) keys[0] ^ 0x6be3bf50) {
			int ch = encoded.charAt(i);
			// each character is XORed with a fixed key
			out.append((char) (ch ^ ((int) keys[4] ^ 0x96b1614)));
		}
		return out.toString();
	}
}
