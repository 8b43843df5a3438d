/*
 * Routes log lines to the VosWrapper logger through a static instance. Until that instance is
 * assigned, and whenever its wrapper is null, each call is dropped. logInfo and logError each pick
 * a level, a short tag chosen by a boolean, and a decoded source label, then hand off to log. log
 * formats three strings with decoded patterns before calling the wrapper.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.vos.vslogger.LogLevel;

import vkey.android.vos.VosWrapper;

public final class VosLogger {
    private static long[] keys = new long[4];
    private final VosWrapper wrapper;
    /**
     * log reads only this field, and nothing in this class assigns it, so it must be set
     * externally after construction.
     */
    public static VosLogger instance;

    public VosLogger(Context context) {
        wrapper = VosWrapper.getInstance(context);
    }

    public static void log(LogLevel level, short tag, String source, String key, String message, String detail, Object... args) {
        try {
            VosLogger logger = instance;
            if (logger != null) {
                VosWrapper wrapper = logger.wrapper;
                if (wrapper != null) {
                    // Each format call uses a decoded pattern with one argument. A bad pattern
                    // throws, and the catch below turns that into a dropped message.
                    String formattedMessage = String.format(decodeString(""), message);
                    String formattedSource = String.format(decodeString(""), source);
                    String formattedKey = String.format(decodeString(""), key);
                    instance.wrapper.log(level, tag, formattedSource, formattedKey, formattedMessage, detail, args);
                }
            }
        } catch (Exception e) {
            // Silently ignore exceptions
            e.getMessage();
        }
    }

    /**
     * Argument order matters: the decoded label becomes log's source, target becomes its key, and
     * this method's source becomes its message. The tag and the args array length both come from
     * keys XORed with literals, and the array holds only nulls.
     */
    public static void logInfo(String source, String target, String detail, boolean flag) {
        log(LogLevel.LOG_LEVEL_INFO,
                flag ? (short) ((int) keys[0] ^ 0x70502917) : (short) ((int) keys[1] ^ 0x7cd0b8e),
                decodeString(""),
                target, source, detail,
                new Object[(int) keys[1] ^ 0x7cd0b8e]);
    }

    /**
     * Identical to logInfo apart from the error level.
     */
    public static void logError(String source, String target, String detail, boolean flag) {
        log(LogLevel.LOG_LEVEL_ERROR,
                flag ? (short) ((int) keys[0] ^ 0x70502917) : (short) ((int) keys[1] ^ 0x7cd0b8e),
                decodeString(""),
                target, source, detail,
                new Object[(int) keys[1] ^ 0x7cd0b8e]);
    }

    static {
        keys[0] = 1884301588L;
        keys[1] = 130878350L;
        keys[2] = 1423472263L;
        keys[3] = 1818295038L;
    }

    public static String decodeString(String encoded) {
        StringBuilder result = new StringBuilder();
        // each character is XORed with a fixed key
        int key = (int) keys[3] ^ 0x6c600509;
        // Start index and step come from keys[1] and keys[2] XORed with literals, and the key from
        // keys[3].
        for (int i = (int) keys[1] ^ 0x7cd0b8e; i < encoded.length(); i += (int) keys[2] ^ 0x54d87686) {
            result.append((char) (encoded.charAt(i) ^ key));
        }
        return result.toString();
    }
}
