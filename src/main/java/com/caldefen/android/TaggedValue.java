/*
 * Pairs an int code with a string so the two can be compared, hashed and printed together.
 * Equality and hashing both use the code and the value, and toString joins them with a separator
 * produced by decode, a 16-bit LFSR routine driven by the static keys table.
 */
package com.caldefen.android;

import java.util.Objects;

final class TaggedValue {

    private static long[] keys = new long[6];

    static {
        keys[0] = 595227543L;
        keys[1] = 714011466L;
        keys[2] = 705258190L;
        keys[3] = 2005146929L;
        keys[4] = 371860117L;
        keys[5] = 989429834L;
    }

    private int code;
    String value;

    public TaggedValue(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public static String decode(String x) {
        // The register restarts from this seed on every call, so decoding is deterministic.
        final int seed = (int) keys[3] ^ 0x7784bdce;
        int y = seed;
        final StringBuilder out = new StringBuilder();
        for (int i = (int) keys[1] ^ 0x2a8ef34a; i < x.length(); i += (int) keys[0] ^ 0x237a7396) {
            // step a 16-bit LFSR and XOR its state into the character
            int feedback = y >> ((int) keys[1] ^ 0x2a8ef34a) ^ y >> ((int) keys[2] ^ 0x2a0962cc)
                    ^ y >> ((int) keys[4] ^ 0x162a2296) ^ y >> 5;
            // The char cast keeps the register at 16 bits before it is XORed into the character.
            y = (char) (y >> ((int) keys[0] ^ 0x237a7396)
                    | (char) (feedback & ((int) keys[0] ^ 0x237a7396)) << ((int) keys[5] ^ 0x3af98045));
            out.append((char) (x.charAt(i) ^ y));
        }
        return out.toString();
    }

    @Override
    public final boolean equals(Object o) {
        // Both early results are the low bit of a keys expression instead of a boolean literal.
        if (this == o) return (((int) keys[0] ^ 0x237a7396) & 1) != 0;
        if (o == null || getClass() != o.getClass())
            return (((int) keys[1] ^ 0x2a8ef34a) & 1) != 0;
        TaggedValue t2 = (TaggedValue) o;
        // Objects.equals lets two instances whose values are both null compare equal.
        return code == t2.code && Objects.equals(value, t2.value);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances share a hash code.
        return Objects.hash(code, value);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(code);
        // The separator between code and value comes from decode.
        sb.append(decode(""));
        sb.append(value);
        return sb.toString();
    }
}
