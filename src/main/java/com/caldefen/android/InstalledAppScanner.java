package com.caldefen.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

final class InstalledAppScanner implements AccessibilityServiceSource {
    // XOR key applied to every char of an encoded string
    private static final int STRING_KEY = 0x8A84;

    private final PackageManager packageManager;

    public InstalledAppScanner(Context context) {
        this.packageManager = context.getPackageManager();
    }

    private boolean hasSuspiciousPackage() {
        List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        List<ApplicationInfo> suspiciousApps = new ArrayList<>();

        for (ApplicationInfo app : installedApps) {
            if (app.packageName.contains(decodeString(""))) {
                suspiciousApps.add(app);
            }
        }

        if (!suspiciousApps.isEmpty()) {
            for (ApplicationInfo app : suspiciousApps) {
                try {
                    String signature = packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES).signatures[0].toCharsString();

                    // a matching package signed with neither known signature counts as suspicious
                    if (!decodeString("").equals(signature)
                            && !decodeString("").equals(signature)) {
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    // package vanished meanwhile; check the next one
                }
            }
        }

        return false;
    }

    @Override
    public final List<ProfileRecord> scan() {
        List<ProfileRecord> profiles = new ArrayList<>();

        if (hasSuspiciousPackage()) {
            ProfileRecord profile = ProfileRecord.loadFromJson(decodeString(""));
            profiles.add(profile);
        }

        return profiles;
    }

    public static String decodeString(String secret) {
        StringBuilder decrypted = new StringBuilder();
        for (int i = 0; i < secret.length(); i++) {
            char c = secret.charAt(i);
            decrypted.append((char) (c ^ STRING_KEY));
        }

        return decrypted.toString();
    }
}
