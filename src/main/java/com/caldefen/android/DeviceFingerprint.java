package com.caldefen.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.support.content.ContextCompat;

import java.lang.reflect.Method;

public final class DeviceFingerprint {

    /**
     * Manufacturer of device
     */
    @s6.c_2("manufacturer_of_device")
    private String manufacturer;


    /**
     * Model.
     */
    @s6.c_2("model")
    private String model;

    /**
     * Brand.
     */
    @s6.c_2("brand")
    private String brand;


    /**
     * Hardware.
     */
    @s6.c_2("hardware")
    private String hardware;

    /**
     * Board.
     */
    @s6.c_2("board")
    private String board;


    /**
     * Bootloader.
     */
    @s6.c_2("boot_loader")
    private String bootLoader;

    /**
     * user
     */
    @s6.c_2("user")
    private String user;

    /**
     * Host.
     */
    @s6.c_2("host")
    private String host;

    /**
     * Fingerprint.
     */
    @s6.c_2("finger_print")
    private String fingerPrint;

    /**
     * Android Screen Density
     */
    @s6.c_2("screen_density")
    private String screenDensity;

    /**
     * Android Screen Resolution
     */
    @s6.c_2("screen_resolution")
    private String screenResolution;

    /**
     * SDK int.
     */
    @s6.c_2("api_level")
    private String apiLevel;

    /**
     * Android id.
     */
    @s6.c_2("android_id")
    private String androidId;

    /**
     * Build time.
     */
    @s6.c_2("build_time")
    private String buildTime;

    /**
     * Unique ID for a particular OS build
     */
    @s6.c_2("build_id")
    private String buildId;

    /**
     * Flag to determine if to retrieve serial number during fingerprint generation.
     */
    public static boolean serialPermitted = false;

    /**
     * Serial No.
     */
    @s6.c_2("serial_no")
    private String serialNo;

    /**
     * Create a DeviceFingerPrint.
     *
     * @param context the context to access resources.
     */
    public static DeviceFingerprint collect(final Context context) {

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
        deviceFingerprint.buildTime = Utility.formatTimestamp(Build.TIME);

        float screenDensity = context.getResources().getDisplayMetrics().density;
        deviceFingerprint.screenDensity = String.valueOf(screenDensity);

        WindowManager windowManager = (WindowManager) context.getSystemService(unscramble(""));
        Display display = windowManager.getDefaultDisplay();

        Point realSize = new Point();

        display.getRealSize(realSize);

        int width = realSize.x;
        int height = realSize.y;

        // keep the longer side in width
        if (height > width) {
            height = width;
            width = realSize.y;
        }
        deviceFingerprint.screenResolution = new StringBuilder(unscramble("")).append(height)
                .append(unscramble("")).append(width)
                .append(unscramble("")).toString();

        deviceFingerprint.apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        deviceFingerprint.serialNo = readSerial(context, serialPermitted);
        return deviceFingerprint;
    }

    private static String readSerial(final Context context, Boolean serialPermitted) {
        String serialNumber = unscramble("");
        try {
            Class c = Class.forName(unscramble(""));
            Method get = c.getMethod(unscramble(""), new Class[]{String.class});
            serialNumber = (String) get.invoke(c, unscramble(""));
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && serialPermitted) {
                    int permissionState = ContextCompat.checkSelfPermission(context, unscramble(""));
                    // this value remains the result if getSerial() throws
                    if (permissionState != PackageManager.PERMISSION_GRANTED) {
                        serialNumber = unscramble("");
                    }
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
