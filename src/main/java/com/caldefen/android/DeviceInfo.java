/*
 * Gathers a snapshot of the device's hardware and environment into one object whose fields carry
 * Gson serialized names, so it can be turned into JSON. All the work happens in the constructor.
 * It reads memory through the activity service, storage through StatFs on the data directory and
 * on a secondary external files directory, and display size through the window manager. It also
 * counts launchable non-system apps through the package manager. Byte counts pass through
 * formatBytes to become unit-scaled text, and service names, labels and format patterns are
 * produced at run time by decodeString.
 */
package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class DeviceInfo {
    @SerializedName("deviceModel")
    private String model = Build.MODEL;

    @SerializedName("deviceType")
    private String type = decodeString("");

    @SerializedName("deviceArchitecture")
    private String architecture = Build.CPU_ABI;

    @SerializedName("deviceProcessor")
    private String processor = decodeString("");

    @SerializedName("deviceRAM")
    private String ram;

    @SerializedName("deviceInternalStorageTotalSpace")
    private String internalTotalSpace;

    @SerializedName("deviceInternalStorageUsedSpace")
    private String internalUsedSpace;

    @SerializedName("deviceInternalStorageAvailableSpace")
    private String internalAvailableSpace;

    @SerializedName("deviceExternalStorageTotalSpace")
    private String externalTotalSpace;

    @SerializedName("deviceExternalStorageAvailableSpace")
    private String externalAvailableSpace;

    @SerializedName("deviceExternalStorageUsedSpace")
    private String externalUsedSpace;

    @SerializedName("deviceScreenSize")
    private String screenSize;

    @SerializedName("deviceScreenResolution")
    private String[] screenResolution;

    @SerializedName("numberOfInstalledApps")
    private int installedAppCount;

    @SerializedName("frequencyOfAppUsage")
    private String appUsageFrequency;

    public static DeviceInfo instance;

    public DeviceInfo(Context appContext) {
        // If the service lookup returns null, memoryInfo is never filled, so totalMem keeps its
        // default of zero and formatBytes returns its initial string.
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(decodeString(""));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        this.ram = formatBytes(memoryInfo.totalMem);

        // Total bytes are block size times block count; for example 4096 × 1,000,000 =
        // 4,096,000,000 bytes, which formatBytes scales to the GB branch as about 3.81.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        this.internalTotalSpace = formatBytes(blockSize * totalBlocks);

        // Used space is the blocks not available times the block size; each of the three sections
        // builds its own StatFs, so the values come from separate reads of the same path.
        path = Environment.getDataDirectory();
        stat = new StatFs(path.getPath());
        blockSize = stat.getBlockSizeLong();
        totalBlocks = stat.getBlockCountLong();
        this.internalUsedSpace = formatBytes((totalBlocks - stat.getAvailableBlocksLong()) * blockSize);

        path = Environment.getDataDirectory();
        stat = new StatFs(path.getPath());
        blockSize = stat.getBlockSizeLong();
        // Here totalBlocks is reused to hold the available block count, not the total.
        totalBlocks = stat.getAvailableBlocksLong();

        this.internalAvailableSpace = formatBytes(blockSize * totalBlocks);

        // The returned array is ordered total, available, used, which is why index 1 goes to
        // available and index 2 to used.
        String[] ss = getExternalStorageInfo(appContext);
        if (ss.length == 3) {
            this.externalTotalSpace = ss[0];
            this.externalAvailableSpace = ss[1];
            this.externalUsedSpace = ss[2];
        } else {
            this.externalTotalSpace = decodeString("");
            this.externalUsedSpace = decodeString("");
            this.externalAvailableSpace = decodeString("");
        }

        this.screenSize = getScreenDiagonal(appContext);

        // Both entries stay null if the window manager cannot be obtained.
        this.screenResolution = new String[2];
        WindowManager windowManager = (WindowManager) appContext.getSystemService(decodeString(""));
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int height = point.y;
            int width = point.x;
            // Swapping puts the shorter side at index 0 and the longer at index 1 whatever the
            // orientation: a real size of 1080×2400 or 2400×1080 both give [1080, 2400].
            if (height > width) {
                int temp = height;
                height = width;
                width = temp;

            }
            this.screenResolution[0] = height + decodeString("");
            this.screenResolution[1] = width + decodeString("");
        }

        // Only the count is kept; the list is not deduplicated, so an app with two launcher
        // activities counts twice.
        this.installedAppCount = getNonSystemPackages(appContext).size();

        this.appUsageFrequency = decodeString("");
    }

    /**
     * Divides by 1024 step by step and formats the value of the largest unit that is strictly
     * above 1. A zero input skips all of this and returns the initial string. Exactly 1024 bytes
     * gives KB = 1.0, which is not above 1, so it is formatted as 1024 in the bytes branch, and
     * negative input also lands there.
     */
    private static String formatBytes(long bytes) {
        String finalString = decodeString("");

        if (bytes != 0L) {
            double B = (double) bytes;
            double KB = B / 1024.0;
            double MB = KB / 1024.0;
            double GB = MB / 1024.0;
            double TB = GB / 1024.0;

            NumberFormat dec = new DecimalFormat(decodeString(""));
            String unit;
            if (TB > 1.0) {
                finalString = dec.format(TB);
                unit = "";
            } else if (GB > 1.0) {
                finalString = dec.format(GB);
                unit = "";
            } else if (MB > 1.0) {
                finalString = dec.format(MB);
                unit = "";
            } else if (KB > 1.0) {
                finalString = dec.format(KB);
                unit = "";
            } else {
                finalString = dec.format(B);
                unit = "";
            }

            // The decoded unit text is appended directly after the formatted number.
            finalString = finalString.concat(decodeString(unit));
        }

        return finalString;
    }

    /**
     * Starts from the metrics width and height, then tries a reflective call on Display that fills
     * a Point with the real size. If that call throws, the metrics values are kept silently. The
     * diagonal is then taken from pixels divided by dpi on each axis.
     */
    private static String getScreenDiagonal(Context context) {
        String ssize = decodeString("");
        WindowManager windowManager = (WindowManager) context.getSystemService(decodeString(""));
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;
            try {
                Point realSize = new Point();
                Method method = Display.class.getMethod(decodeString(""), new Class[]{Point.class});
                method.invoke(display, new Object[]{realSize});
                width = realSize.x;
                height = realSize.y;

            } catch (Exception ignored) {
            }
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);

            // Pythagoras on physical inches per axis: 1080 px at 400 xdpi and 2400 px at 400 ydpi
            // give 2.7 and 6.0, so sqrt(7.29 + 36) ≈ 6.58.
            double x = Math.pow(width / dm.xdpi, 2);
            double y = Math.pow(height / dm.ydpi, 2);
            double screenInches = Math.sqrt(x + y);
            ssize = String.format(decodeString(""), screenInches);
        }

        return ssize;
    }

    // XORs each character with the output of a 16-bit LFSR.
    public static String decodeString(String str) {
        int lfsr = 0xaae1;
        StringBuilder res = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            // Feedback is taken from bits 0, 2, 3 and 5, and the register shifts right with that
            // bit placed at bit 15. The char cast keeps it to 16 bits, and the register steps once
            // before the first character is XORed.
            int feedback = lfsr ^ (lfsr >> 2) ^ (lfsr >> 3) ^ (lfsr >> 5);
            lfsr = (char) (lfsr >> 1 | (char) (feedback & 1) << 15);
            char ch = str.charAt(i);
            res.append((char) (ch ^ lfsr));
        }

        return res.toString();
    }

    /**
     * Resolves every activity that matches the decoded action and category, and keeps the package
     * name of each one whose application lacks FLAG_SYSTEM. Any exception stops the loop and
     * returns whatever was collected so far.
     */
    private List<String> getNonSystemPackages(Context context) {
        List<String> nonSystemPackages = new ArrayList<>();
        try {
            Intent mainIntent = new Intent(decodeString(""), null);
            mainIntent.addCategory(decodeString(""));
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(mainIntent, 0)) {
                ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
                boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (!isSystemApp) {
                    nonSystemPackages.add(applicationInfo.packageName);
                }
            }
        } catch (Exception ignored) {}

        return nonSystemPackages;
    }

    /**
     * Returns decoded placeholders unless there are exactly two external files directories and the
     * second one exists. A null second entry throws on exists(), and the catch then falls back to
     * the placeholders.
     */
    private String [] getExternalStorageInfo(Context context) {
        String res [] = new String[3];
        res[0] = decodeString("");
        res[1] = decodeString("");
        res[2] = decodeString("");

        try {
            File[] fs = ContextCompat.getExternalFilesDirs(context, null);
            if (fs.length == 2) {
                File path = fs[1];
                if (path.exists()) {
                    StatFs stat = new StatFs(path.getPath());
                    long blockSize = stat.getBlockSizeLong();
                    long totalBlocks = stat.getBlockCountLong();
                    long availableBlocks = stat.getAvailableBlocksLong();
                    String[] sizes = new String[3];
                    sizes[0] = formatBytes(blockSize * totalBlocks);
                    sizes[1] = formatBytes(blockSize * availableBlocks);
                    // Used space is computed in bytes as total minus available before formatting,
                    // rather than by subtracting the formatted strings.
                    sizes[2] = formatBytes((blockSize * totalBlocks) - (blockSize * availableBlocks));
                    return sizes;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }
}
