/*
 * Compares version strings segment by segment, splitting on a separator that decode builds at
 * runtime by XORing each character with a shifting 16-bit key.
 */
package com.caldefen.android;

public final class VersionUtil {
    private static long[]
            xorKeys = new long[6];
    
            static {
        xorKeys[0] = 1579876946;
        xorKeys[1] = 1568467071;
        xorKeys[2] = 544285107;
        xorKeys[3] = 398827415;
        xorKeys[4] = 974172263;
        xorKeys[5] = 1174526356;
    }

    /**
     * The first differing segment decides; if all shared segments match, the longer list wins, so
     * three segments against two equal leading ones returns 1. A null argument throws
     * NullPointerException at split.
     */
    public static int compareVersions(String version1, String version2) {
        String[] vals1 = version1.split(decode(new String(new char[]{

        })));
        String[] vals2 = version2.split(decode(new String(new char[]{

        })));

        for (int i = (int) xorKeys[0] ^ 0x5e2b0252; i < Math.min(vals1.length, vals2.length); i++) {
            int cmp = compareSegments(vals1[i], vals2[i]);
            if (cmp != 0) {
                return cmp;
            }
        }
        return Integer.compare(vals1.length, vals2.length);
    }

    public static String decode(String str) {
        int key = (int) xorKeys[2] ^ 0x2071b281;
        StringBuilder result = new StringBuilder();
        for (int i = (int) xorKeys[0] ^ 0x5e2b0252; i < str.length(); i++) {
            // 16-bit LFSR step producing the next key, which is XORed onto the character
            int feedback = key >> ((int) xorKeys[0] ^ 0x5e2b0252)
                    ^ key >> ((int) xorKeys[3] ^ 0x17c59f95)
                    ^ key >> ((int) xorKeys[4] ^ 0x3a10b064)
                    ^ key >> 5;
            // The char cast keeps the key within 16 bits before it is XORed onto the character.
            key = (char) (key >> ((int) xorKeys[1] ^ 0x5d7ce87e)
                    | (char) (feedback & ((int) xorKeys[1] ^ 0x5d7ce87e)) << ((int) xorKeys[5] ^ 0x4601d99b));

            result.append((char) (str.charAt(i) ^ key));
        }

        return result.toString();
    }

    private static int compareSegments(String str1, String str2) {
        // Numeric only when both parse as ints, so "10" beats "9"; otherwise, including values
        // past int range, a string comparison puts "10a" before "9".
        try {
            int i1 = Integer.parseInt(str1);
            int i2 = Integer.parseInt(str2);
            return Integer.compare(i1, i2);
        } catch (NumberFormatException e) {
        }
        return str1.compareTo(str2);
    }
}
