/*
 * Wraps one native integrity check behind the Check interface. check() logs a line through
 * LogHandlerHolder.databaseHandler, runs the native validateFunctionPointer, then returns the list
 * held by this instance.
 */
package com.caldefen.android.internal.vguard.engine.checks;

import com.caldefen.android.Check;
import com.caldefen.android.LogHandlerHolder;

import java.util.ArrayList;
import java.util.List;

public final class FuncPtrCheck implements Check {
    private static final byte[] encodedBytes = {33, 123, -86, -116, -13, 1, 16, -75, 79, -4, 20, -14, 10, -73, 22, 10, -23, 41, 50, -4, -8, -16, 39, 1, -44, 40, 0, 1, 11, -22, -16, 41, 50, -4, -8, -16, 39, 1, -79, 70, 8, 0, 1, 11, -72, 71, 20, 0, -14, 22, -8, 9, 2, -48, -24};
    private final ArrayList results = new ArrayList();

    /**
     * Produces arrLen+26 bytes starting from index*39+76. i is advanced before each read, so the
     * first entry used is encodedBytes[index2+5], and each later byte adds its entry minus 3.
     */
    private static String decodeString(int index, int index2, int arrLen) {
        int i = index2 + 4;
        int p = (index * 39) + 76;
        byte[] arr = encodedBytes;
        byte[] decodedArr = new byte[(arrLen + 26)];
        int j = decodedArr.length - 1;
        int i2 = 0;
        while (true) {
            decodedArr[i2] = (byte) p;
            i++;
            if (i2 == j) {
                return new String(decodedArr, 0);
            }
            p += arr[i] - 3;
            i2++;
        }
    }

    @Override
    public final List check() {
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(encodedBytes[5], -encodedBytes[5], encodedBytes[26]).intern(), true);
        validateFunctionPointer();
        decodeString(encodedBytes[26], -encodedBytes[54], encodedBytes[5]).intern();
        // The same list instance is returned on every call.
        return this.results;
    }

    /**
     * Implemented in native code; calling it before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public final native void validateFunctionPointer();
}
