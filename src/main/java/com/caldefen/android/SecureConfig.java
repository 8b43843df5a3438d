/*
 * Holds a set of settings built from a mutable Builder: a context, a numeric level and count, an
 * enabled flag, a name and a stored expiry string. Callers create a Builder, whose constructor
 * fills defaults from its own decode routine and key table, set its public fields, and pass it to
 * the constructor. getExpiryDate parses the stored string on demand and returns null when it is
 * null, empty or unparseable. equals and hashCode use flag, level, count, name and expiry string
 * but not the context. Both classes fill a static key table in a static block, and their decode
 * methods, flags and indices are all derived from it.
 */
package com.caldefen.android;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class SecureConfig {
    public final int count;
    public final boolean enabled;
    public final Context context;
    public final int level;
    public final String name;
    /**
     * Not final, unlike the other fields, and kept as raw text; getExpiryDate parses it again on
     * every call.
     */
    private String expiryDate;
    
    /**
     * Copies each builder field once, so later writes to the builder's public fields do not reach
     * this instance; only the context reference is shared.
     */
    private SecureConfig(final Builder builder) {
        level = builder.level;
        count = builder.count;
        enabled = builder.enabled;
        expiryDate = builder.name;
        name = builder.expiryDate;
        context = builder.context;
    }

    public SecureConfig(final Builder builder, final byte marker) {
        this(builder);
    }
    
    // XORs each character with a 16-bit LFSR keystream.
    public static String decode(final String s) {
        // Register seed derived from keys[4], so changing the table changes every string this
        // method returns.
        int state = (int) keys[4] ^ 0x19b0aab3;
        final StringBuilder sb = new StringBuilder();
        long step;
        int notIndex;
        // step and notIndex are read only in the update clause, which runs after the body has
        // assigned both, so the loop compiles and advances by the key-derived amount.
        for (int index = (int) keys[1] ^ 0x199de22b; index < s.length(); index = index + ((int) step ^ 0x30fd4515)
                + ((int) step ^ 0x30fd4515) + (~((int) step ^ 0x30fd4515) | notIndex) + (((int) step ^ 0x30fd4515) + index
                - (((int) step ^ 0x30fd4515) + index + ((int) step ^ 0x30fd4515) + (~((int) step ^ 0x30fd4515) | notIndex)))) {
            // Feedback is the XOR of the register shifted by four amounts, three taken from the
            // table and one fixed at 5.
            final int feedback = state >> ((int) keys[1] ^ 0x199de22b) ^ state >> ((int) keys[2] ^ 0x3587b8b1)
                    ^ state >> ((int) keys[3] ^ 0x25d6021d) ^ state >> 5;
            final long mask = keys[0];
            // The char cast keeps the register at 16 bits; the feedback bit, masked by the keys[0]
            // value, is shifted in at the position given by keys[5].
            state = (char) (state >> ((int) mask ^ 0x30fd4515)
                    | (char) (feedback & ((int) mask ^ 0x30fd4515)) << ((int) keys[5] ^ 0x2332c812));
            final char ch = s.charAt(index);
            final int sum = ch + state;
            final long one = keys[0];
            final int nand = ~ch | ~state;
            // Because sum + nand equals (ch | state) - 1, this evaluates to (ch ^ state) + 2k - 2
            // with k the keys[0]-derived value, then truncated to 16 bits. For example ch 0x41 and
            // state 0x03 give sum 0x44 and nand -2.
            sb.append((char) (((int) one ^ 0x30fd4515) + sum + nand - (sum - (((int) one ^ 0x30fd4515) + sum + nand))));
            step = keys[0];
            notIndex = ~index;
        }
        return sb.toString();
    }
    
    /**
     * Filled by the static initializer below during class initialization, before decode, equals or
     * hashCode can read it.
     */
    private static long[] keys;
    static {
        (SecureConfig.keys = new long[6])[0] = 821904660L;
        SecureConfig.keys[1] = 429777451L;
        SecureConfig.keys[2] = 898087091L;
        SecureConfig.keys[3] = 634782238L;
        SecureConfig.keys[4] = 430980545L;
        SecureConfig.keys[5] = 590530589L;
    }

    public final Date getExpiryDate() {
        final String date = this.expiryDate;
        if (date != null && !date.isEmpty()) {
            new StringBuilder(decode(""));
            try {
                // The pattern comes from decode and the locale is fixed to English; a
                // ParseException falls through to the null return.
                return new SimpleDateFormat(decode(""), Locale.ENGLISH).parse(this.expiryDate);
            } catch (ParseException e) {
                e.getMessage();
            }
        }
        return null;
    }
    
    @Override
    public final boolean equals(Object o) {
        // Identity returns the same key-derived bit as a full field match at the later return, so
        // both cases agree.
        if (this == o) {
            return (((int) keys[0] ^ 0x30fd4515) & 1) != 0;
        }
        if (o != null) {
            final Class<?> otherClass = o.getClass();
            // Exact class comparison; null and objects of any other type fall through to the final
            // return.
            if (SecureConfig.class == otherClass) {
                final SecureConfig other = (SecureConfig) o;
                // The context is not compared, and hashCode leaves it out too, so objects that are
                // equal here also hash the same.
                if (this.enabled == other.enabled && this.level == other.level && this.count == other.count && Objects.equals(this.name, other.name) && Objects.equals(this.expiryDate, other.expiryDate)) {
                    return (((int) keys[0] ^ 0x30fd4515) & 1) != 0;
                }
                return (((int) keys[1] ^ 0x199de22b) & 1) != 0;
            }
        }
        return (((int) keys[1] ^ 0x199de22b) & 1) != 0;
    }
    
    @Override
    public final int hashCode() {
        // Objects.hash depends on element order; the first four slots are chosen by key-derived
        // indices and the expiry string is fixed at slot 4.
        final Object[] values = new Object[5];
        values[(int) keys[1] ^ 0x199de22b] = name;
        values[(int) keys[0] ^ 0x30fd4515] = enabled;
        values[(int) keys[2] ^ 0x3587b8b1] = level;
        values[(int) keys[3] ^ 0x25d6021d] = count;
        values[4] = expiryDate;
        return Objects.hash(values);
    }
    
    /**
     * Mutable holder whose public fields are set by the caller before it is passed to
     * SecureConfig.
     */
    public static final class Builder
    {
        private static long[] keys;
        public boolean enabled;
        public String name;
        public int level;
        public int count;
        public String expiryDate;
        final Context context;
        
        /**
         * level and count both start from the same keys[0]-derived number; name and expiryDate
         * start from decode results.
         */
        public Builder(final Context context) {
            this.name = decode("");
            this.level = (int)(0x66400666 ^ Builder.keys[0]);
            this.count = (int)(0x66400666 ^ keys[0]);
            this.expiryDate = decode("");
            this.context = context;
        }
        
        // XORs each character with a 16-bit LFSR keystream.
        public static String decode(final String s) {
            // Same register scheme as the outer decode, but seeded and stepped from this class's
            // own table and constants, so the two methods give different results for the same
            // input.
            int state = (int) keys[1] ^ 0x2f621da0;
            final StringBuilder sb = new StringBuilder();
            long step;
            int notIndex;
            for (int index = (int) keys[0] ^ 0x66400666; index < s.length(); index = index + ((int) step ^ 0x518d6c2b)
                    + ((int) step ^ 0x518d6c2b) + (~((int) step ^ 0x518d6c2b) | notIndex) + (((int) step ^ 0x518d6c2b) + index
                    - (((int) step ^ 0x518d6c2b) + index + ((int) step ^ 0x518d6c2b) + (~((int) step ^ 0x518d6c2b) | notIndex)))) {
                final int feedback = state >> ((int) keys[0] ^ 0x66400666) ^ state >> ((int) keys[2] ^ 0x79a99a51)
                        ^ state >> ((int) keys[3] ^ 0x5095090b) ^ state >> 5;
                final long mask = keys[4];
                state = (char) (state >> ((int) mask ^ 0x518d6c2b)
                        | (char) (feedback & ((int) mask ^ 0x518d6c2b)) << ((int) keys[5] ^ 0x63230c49));
                final char ch = s.charAt(index);
                final int sum = ch + state;
                final long one = keys[4];
                final int nand = ~ch | ~state;
                // As in the outer class, this evaluates to (ch ^ state) + 2k - 2, where k here is
                // derived from keys[4].
                sb.append((char) (((int) one ^ 0x518d6c2b) + sum + nand - (sum - (((int) one ^ 0x518d6c2b) + sum + nand))));
                step = keys[4];
                notIndex = ~index;
            }
            return sb.toString();
        }
        
        static {
            (Builder.keys = new long[6])[0] = 1715471974L;
            Builder.keys[1] = 794983629L;
            Builder.keys[2] = 2041158227L;
            Builder.keys[3] = 1351944456L;
            Builder.keys[4] = 1368222762L;
            Builder.keys[5] = 1663241286L;
        }
    }
}
