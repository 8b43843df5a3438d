/*
 * Gathers hardware, build, display and identifier values from the Android platform into one record
 * that Gson serializes under snake_case keys. collect fills a new instance from Build constants,
 * the secure settings ID, display metrics and the real screen size, then asks readSerial for a
 * serial number. readSerial tries a chain of reflected lookups before falling back to Build, and
 * the static serialPermitted flag decides which Build path it takes. Every setting, service,
 * class, method, property and permission name used here first passes through unscramble.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.caldefen.android.internal.vguard.util.Utility;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

/**
 * No constructor is declared, so the implicit public one leaves every field null until collect
 * assigns it.
 */
public final class DeviceFingerprint {

    /**
     * Manufacturer of device
     */
    @com.google.gson.annotations.SerializedName("manufacturer_of_device")
    private String manufacturer;


    /**
     * Model.
     */
    @com.google.gson.annotations.SerializedName("model")
    private String model;

    /**
     * Brand.
     */
    @com.google.gson.annotations.SerializedName("brand")
    private String brand;


    /**
     * Hardware.
     */
    @com.google.gson.annotations.SerializedName("hardware")
    private String hardware;

    /**
     * Board.
     */
    @com.google.gson.annotations.SerializedName("board")
    private String board;


    /**
     * Bootloader.
     */
    @com.google.gson.annotations.SerializedName("boot_loader")
    private String bootLoader;

    /**
     * user
     */
    @com.google.gson.annotations.SerializedName("user")
    private String user;

    /**
     * Host.
     */
    @com.google.gson.annotations.SerializedName("host")
    private String host;

    /**
     * Fingerprint.
     */
    @com.google.gson.annotations.SerializedName("finger_print")
    private String fingerPrint;

    /**
     * Android Screen Density
     */
    @com.google.gson.annotations.SerializedName("screen_density")
    private String screenDensity;

    /**
     * Android Screen Resolution
     */
    @com.google.gson.annotations.SerializedName("screen_resolution")
    private String screenResolution;

    /**
     * SDK int.
     */
    @com.google.gson.annotations.SerializedName("api_level")
    private String apiLevel;

    /**
     * Android id.
     */
    @com.google.gson.annotations.SerializedName("android_id")
    private String androidId;

    /**
     * Build time.
     */
    @com.google.gson.annotations.SerializedName("build_time")
    private String buildTime;

    /**
     * Unique ID for a particular OS build
     */
    @com.google.gson.annotations.SerializedName("build_id")
    private String buildId;

    /**
     * Flag to determine if to retrieve serial number during fingerprint generation.
     */
    public static boolean serialPermitted = false;

    /**
     * Serial No.
     */
    @com.google.gson.annotations.SerializedName("serial_no")
    private String serialNo;

    /**
     * Create a DeviceFingerPrint.
     *
     * @param context the context to access resources.
     */
    public static DeviceFingerprint collect(final Context context) {

        // Settings.Secure.getString returns null when the key has no value, so androidId can be
        // null and is stored as is.
        final String androidId = Settings.Secure.getString(context.getContentResolver(), unscramble(""));

        final DeviceFingerprint deviceFingerprint = new DeviceFingerprint();

        deviceFingerprint.model = Build.MODEL;
        deviceFingerprint.board = Build.BOARD;
        deviceFingerprint.bootLoader = Build.BOOTLOADER;
        deviceFingerprint.brand = Build.BRAND;
        deviceFingerprint.androidId = androidId;
        deviceFingerprint.hardware = Build.HARDWARE;
        deviceFingerprint.fingerPrint = Build.FINGERPRINT;
        deviceFingerprint.manufacturer = Build.MANUFACTURER;
        deviceFingerprint.host = Build.HOST;
        deviceFingerprint.user = Build.USER;
        deviceFingerprint.buildId = Build.ID;
        // Build.TIME is milliseconds since the epoch, and Utility.formatTimestamp turns it into
        // the stored text.
        deviceFingerprint.buildTime = Utility.formatTimestamp(Build.TIME);

        float screenDensity = context.getResources().getDisplayMetrics().density;
        // Density is the logical scale factor, stored as its float text, so 2.75f becomes "2.75".
        deviceFingerprint.screenDensity = String.valueOf(screenDensity);

        // The result is cast to WindowManager, so the name passed must select a service of that
        // type or a ClassCastException is thrown.
        WindowManager windowManager = (WindowManager) context.getSystemService(unscramble(""));
        Display display = windowManager.getDefaultDisplay();

        Point realSize = new Point();

        // getRealSize reports the full display in pixels, including system decoration areas, not
        // the smaller app window.
        display.getRealSize(realSize);

        int width = realSize.x;
        int height = realSize.y;

        // keep the longer side in width
        if (height > width) {
            // A portrait reading of 1080x2400 ends with height 1080 and width 2400, and a
            // landscape reading of 2400x1080 gives the same pair, so the stored value does not
            // depend on rotation.
            height = width;
            width = realSize.y;
        }
        // The text is built from a prefix, the shorter side, a separator, the longer side and a
        // suffix, and each fixed piece comes from unscramble.
        deviceFingerprint.screenResolution = new StringBuilder(unscramble("")).append(height)
                .append(unscramble("")).append(width)
                .append(unscramble("")).toString();

        deviceFingerprint.apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        // serialPermitted is read at this point, so it must be set before collect is called to
        // change which Build path readSerial takes.
        deviceFingerprint.serialNo = readSerial(context, serialPermitted);
        return deviceFingerprint;
    }

    /**
     * The result is the first value that is neither null nor equal to the sentinel string, trying
     * four reflected lookups and then Build. If an exception occurs, its stack trace is printed
     * and whatever value was held at that point is returned.
     */
    private static String readSerial(final Context context, Boolean serialPermitted) {
        String serialNumber = unscramble("");
        try {
            Class c = Class.forName(unscramble(""));
            // The method is looked up as get(String) and invoked with the Class object as its
            // receiver, which only works for a static method; otherwise invoke throws into the
            // catch below.
            Method get = c.getMethod(unscramble(""), new Class[]{String.class});
            serialNumber = (String) get.invoke(c, unscramble(""));
            // Each further lookup runs only when the previous one gave null or the sentinel, so
            // the first usable key wins and later keys are never read.
            if (serialNumber == null || serialNumber.equals(unscramble(""))) {
                serialNumber = (String) get.invoke(c, unscramble(""));
            }
            if (serialNumber == null || serialNumber.equals(unscramble(""))) {
                serialNumber = (String) get.invoke(c, unscramble(""));
            }
            if (serialNumber == null || serialNumber.equals(unscramble(""))) {
                serialNumber = (String) get.invoke(c, unscramble(""));
            }
            // fall back to the serial exposed by Build
            if (serialNumber == null || serialNumber.equals(unscramble(""))) {
                // Build.getSerial exists from API 26 (O), while older devices, or a false
                // serialPermitted, use the Build.SERIAL field instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && serialPermitted) {
                    int permissionState = ContextCompat.checkSelfPermission(context, unscramble(""));
                    // this value remains the result if getSerial() throws
                    if (permissionState != PackageManager.PERMISSION_GRANTED) {
                        serialNumber = unscramble("");
                    }
                    // Build.getSerial throws SecurityException when the caller lacks the required
                    // permission, and that lands in the catch below.
                    serialNumber = Build.getSerial();
                } else {
                    serialNumber = Build.SERIAL;
                }
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
        return serialNumber;
    }

    /**
     * Before each character, the state shifts right by one, and a feedback bit from taps 0, 2, 3
     * and 5 goes into bit 15. The low 16 bits of the state are then XORed into that character. The
     * seed is the same on every call and XOR undoes itself, so applying unscramble twice returns
     * the input, and the output always has the input's length.
     */
    public static String unscramble(String encodedString) {
        // 16-bit LFSR keystream
        int key = 0xE475;
        StringBuilder decodedString = new StringBuilder();
        for (int i = 0; i < encodedString.length(); i++) {
            int feedback = key ^ key >> 2 ^ key >> 3 ^ key >> 5;
            key = (char) (key >> 1 | (char) (feedback & 1) << 15);
            decodedString.append((char) (encodedString.charAt(i) ^ key));
        }
        return decodedString.toString();
    }

}
