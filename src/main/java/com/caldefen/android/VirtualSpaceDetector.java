/*
 * Judges whether the app is running inside a virtual or cloned space and returns a list with at
 * most one ProfileRecord describing it. scan first classifies from the external or internal files
 * path, a uid comparison with Utility's effective uid, a pattern match on the data directory and a
 * prefix on Utility's user id, giving SYSTEM_BASED, APP_BASED or NONE. When the result is NONE it
 * falls back to looking for another launchable package that shares this app's uid. The strings,
 * flags and indices come from decode and a three-entry static key table, and the context is held
 * as the application context.
 */
package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.model.VGVirtualSpaceType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VirtualSpaceDetector implements AccessibilityServiceSource {
    private static final String EMPTY = "";
    /**
     * Stored as the application context, so the detector does not keep a shorter-lived context
     * such as an Activity alive.
     */
    private final Context context;
    
    public VirtualSpaceDetector(final Context context) {
        this.context = context.getApplicationContext();
    }
    
    // Looks for another launchable package sharing the given uid.
    private ApplicationInfo findAppByUid(final int uid, final PackageManager packageManager, final List<String> list) {
        final String packageName = this.context.getPackageName();
        for (final String str : list) {
            if (str.equals(packageName)) {
                continue;
            }
            try {
                final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(str, (int)(0x215B5419 ^ keys[0]));
                if (applicationInfo.uid != uid) {
                    continue;
                }
                new StringBuilder(decode(""));
                return applicationInfo;
            }
            catch (PackageManager.NameNotFoundException ex) {
                ex.getMessage();
            }
        }
        return null;
    }
    
    /**
     * Walks the running processes for the entry whose pid equals this process and formats its
     * name, pid and uid with decoded separators. Any exception stops the walk and returns the
     * value built so far, starting from the decoded default.
     */
    private static String describeCurrentProcess(final Context context) {
        final ActivityManager activityManager = (ActivityManager)context.getSystemService(decode(""));
        String s = decode("");
        try {
            for (final ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                new StringBuilder(decode(""));
                decode("");
                decode("");
                decode("");
                if (processInfo.pid == android.os.Process.myPid()) {
                    s = processInfo.processName + decode("") + processInfo.pid
                            + decode("") + processInfo.uid + decode("");
                }
            }
        }
        catch (Exception ex) {
            ex.getMessage();
        }
        return s;
    }
    
    /**
     * No position-dependent state: each character is mapped on its own, so equal input characters
     * always give equal output characters.
     */
    public static String decode(final String s) {
        final StringBuilder sb = new StringBuilder();
        long step;
        int notIndex;
        // As in the other decode methods, step and notIndex are set in the body before the update
        // clause first reads them.
        for (int index = (int) keys[0] ^ 0x215b5419; index < s.length(); index = index + ((int) step ^ 0x33b4ca53)
                + ((int) step ^ 0x33b4ca53) + (~((int) step ^ 0x33b4ca53) | notIndex) + (((int) step ^ 0x33b4ca53) + index
                - (((int) step ^ 0x33b4ca53) + index + ((int) step ^ 0x33b4ca53) + (~((int) step ^ 0x33b4ca53) | notIndex)))) {
            final char ch = s.charAt(index);
            final long mask = keys[2];
            final long one = keys[1];
            final int inverted = ~ch;
            // Since ~m | ~ch equals -(m & ch) - 1, this reduces to (ch ^ m) + 2o - 2, with m
            // derived from keys[2] and o from keys[1], truncated to 16 bits.
            sb.append((char) (((int) mask ^ 0x2a870593) + ch + ((int) one ^ 0x33b4ca53)
                    + (~((int) mask ^ 0x2a870593) | inverted) - (((int) mask ^ 0x2a870593) + ch
                    - (ch + ((int) mask ^ 0x2a870593) + ((int) one ^ 0x33b4ca53) + (inverted | ~((int) mask ^ 0x2a870593))))));
            step = keys[1];
            notIndex = ~index;
        }
        return sb.toString();
    }
    
    /**
     * The regex is tested against the package's data directory. If the package info lookup throws,
     * path still holds the package name and the regex is tested against that.
     */
    private static Boolean checkDataDir(final Context context) {
        String path = context.getPackageName();
        try {
            path = context.getPackageManager().getPackageInfo(path, (int)(0x215B5419 ^ keys[0])).applicationInfo.dataDir;
            new StringBuilder(decode(""));
            final File filesDir = context.getFilesDir();
            new StringBuilder(decode(""));
            filesDir.toString();
        }
        catch (final PackageManager.NameNotFoundException ex) {
        }
        return path.matches(decode(""));
    }
    
    @Override
    public final List<ProfileRecord> scan() {
        final List<ProfileRecord> list = new ArrayList<>();
        final PackageManager packageManager = this.context.getPackageManager();
        ProfileRecord profileRecord = null;
        ApplicationInfo applicationInfo;
        try {
            // A failed lookup leaves applicationInfo null, which later turns into uid -1 for both
            // uid comparisons.
            applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), (int)(0x215B5419 ^ keys[0]));
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.getMessage();
            applicationInfo = null;
        }
        // Falls back to the internal files directory when no external files directory is
        // available.
        File file = this.context.getExternalFilesDir(null);
        if (file == null) {
            file = this.context.getFilesDir();
            new StringBuilder(decode(""));
            final String externalStorageState = Environment.getExternalStorageState();
            decode("").equals(externalStorageState);
            new StringBuilder(decode(""));
            final String currentStorageState = Environment.getExternalStorageState();
            if (!decode("").equals(currentStorageState) && !decode("").equals(currentStorageState)) {
                final long unavailableFlag = keys[0];
            }
            else {
                final long availableFlag = keys[1];
            }
        }
        VGVirtualSpaceType spaceType;
        if (file != null) {
            final String absolutePath = file.getAbsolutePath();
            new StringBuilder(decode(""));
            // The result is the key-derived value when the path lacks the first decoded prefix.
            // Otherwise it is 1 or 0 depending on the second decoded prefix.
            final int pathMatches = !absolutePath.startsWith(decode(""))
                    ? (int) keys[0] ^ 0x215b5419
                    : absolutePath.startsWith(decode(""))
                    ? 1 : 0;
            new StringBuilder(decode(""));
            describeCurrentProcess(this.context);
            new StringBuilder(decode(""));
            int uid;
            if (applicationInfo != null) {
                uid = applicationInfo.uid;
            }
            else {
                uid = -1;
            }
            new StringBuilder(decode(""));
            final String effectiveUID = Utility.getEffectiveUID();
            new StringBuilder(decode(""));
            // Compares the app's uid as text with Utility's effective uid; with no ApplicationInfo
            // the text compared is "-1".
            final boolean equals = String.valueOf(uid).equals(effectiveUID);
            new StringBuilder(decode(""));
            final boolean dataDirMatches = checkDataDir(this.context);
            new StringBuilder(decode(""));
            final String userId = Utility.getUID();
            new StringBuilder(decode(""));
            final boolean userIdMatches = userId.startsWith(decode(""));
            new StringBuilder(decode(""));
            // Order matters: the user id prefix and path test decide SYSTEM_BASED first, and only
            // then are the uid and data directory checks used. For example, a matching prefix,
            // pathMatches 1 and a uid mismatch give APP_BASED.
            if (!userIdMatches || pathMatches == 0) {
                spaceType = VGVirtualSpaceType.SYSTEM_BASED;
            }
            else if (!equals || dataDirMatches) {
                spaceType = VGVirtualSpaceType.APP_BASED;
            }
            else {
                spaceType = VGVirtualSpaceType.NONE;
            }
        }
        else {
            spaceType = VGVirtualSpaceType.NONE;
        }
        // Fallback for NONE: collects the packages of activities matching the decoded action and
        // category. A package with several matching activities appears more than once, which
        // findAppByUid handles by rechecking each entry.
        if (spaceType == VGVirtualSpaceType.NONE) {
            int appUid;
            if (applicationInfo != null) {
                appUid = applicationInfo.uid;
            }
            else {
                appUid = -1;
            }
            final List<String> launcherPackages = new ArrayList<String>();
            final Intent intent = new Intent(decode(""), null);
            intent.addCategory(decode(""));
            for (final ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0x215B5419 ^ (int)keys[0])) {
                launcherPackages.add(resolveInfo.activityInfo.packageName);
            }
            spaceType = this.findAppByUid(appUid, packageManager, launcherPackages) != null
                    ? VGVirtualSpaceType.APP_BASED
                    : VGVirtualSpaceType.NONE;
        }
        // Only APP_BASED and SYSTEM_BASED produce a record; NONE returns an empty list.
        if (spaceType == VGVirtualSpaceType.APP_BASED) {
            profileRecord = new ProfileRecord(decode(""), decode(""), ProfileRecord.lookupMapping(decode("")), decode(""));
        }
        else if (spaceType == VGVirtualSpaceType.SYSTEM_BASED) {
            profileRecord = new ProfileRecord(decode(""), decode(""), ProfileRecord.lookupMapping(decode("")), decode(""));
        }
        if (profileRecord != null) {
            list.add(profileRecord);
        }
        return list;
    }
    
    /**
     * Read by decode and the flag values throughout scan; filled in the static initializer below.
     */
    private static long[] keys;
    static {
        (VirtualSpaceDetector.keys = new long[3])[0] = 559633433L;
        VirtualSpaceDetector.keys[1] = 867486290L;
        VirtualSpaceDetector.keys[2] = 713530612L;
    }
}
