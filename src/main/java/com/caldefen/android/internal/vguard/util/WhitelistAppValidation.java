package com.caldefen.android.internal.vguard.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Tells which apps are trusted for a check: for SIDELOADED, system apps and apps installed from the Play Store. */
public final class WhitelistAppValidation {
    public enum WhitelistTarget { SIDELOADED }

    private static WhitelistAppValidation instance;
    private final PackageManager packageManager;

    private WhitelistAppValidation(Context context) {
        packageManager = context.getApplicationContext().getPackageManager();
    }

    public static synchronized WhitelistAppValidation getInstance(Context context) {
        if (instance == null) {
            instance = new WhitelistAppValidation(context);
        }
        return instance;
    }

    public String getAppName(String packageName) {
        try {
            return String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public boolean isWhitelisted(String packageName, WhitelistTarget target) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
            return "com.android.vending".equals(packageManager.getInstallerPackageName(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
