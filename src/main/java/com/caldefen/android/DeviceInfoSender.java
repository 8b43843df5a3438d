/*
 * Profile record variant built with an explicit code. Its toString appends a separator from
 * decodeText and that code to the parent's text. decodeText is the same shift-register keystream
 * as ApiCallHandler's but keyed from this class's keys2 array.
 */
package com.caldefen.android;

public final class DeviceInfoSender extends ProfileRecord {
    private static long[] keys2 = new long[6];

    public DeviceInfoSender(String host, String title, String path, String code) {
        // Uses the four-argument parent constructor, so extra stays null and enabled stays false.
        super(host, title, path, code);
    }

    @Override
    public final String toString() {
        // getCode() returns the same field the parent's toString already prints, so the code
        // appears twice.
        return (super.toString() + decodeText("") + getCode()).intern();
    }

    static {
        keys2[0] = 2006257564L;
        keys2[1] = 1226072088L;
        keys2[2] = 1973144139L;
        keys2[3] = 1136089073L;
        keys2[4] = 1259096873L;
        keys2[5] = 926174728L;
    }

    public static String decodeText(String encoded) {
        int seed = (int) keys2[0] ^ 0x7795d588;
        StringBuilder result = new StringBuilder();
        for (int i = (int) keys2[1] ^ 0x49146018; i < encoded.length(); i += (int) keys2[4] ^ 0x4b0c4b28) {
            // advance a 16-bit shift register and XOR its state with the character
            int feedback = seed >> ((int) keys2[1] ^ 0x49146018) ^ seed >> ((int) keys2[2] ^ 0x759bca49)
                    ^ seed >> ((int) keys2[3] ^ 0x43b757f2) ^ seed >> 5;
            seed = (char) (seed >> ((int) keys2[4] ^ 0x4b0c4b28)
                    | (char) (feedback & ((int) keys2[4] ^ 0x4b0c4b28)) << ((int) keys2[5] ^ 0x37344e07));
            result.append((char) (encoded.charAt(i) ^ seed));
        }
        return result.toString();
    }
}
