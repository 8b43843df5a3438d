/*
 * Extends the host/title/path profile record with a label and three string sets built from caller
 * lists. toString renders the parent text followed by the label and the three set sizes, each
 * preceded by a separator from decodeText. decodeText runs a 16-bit shift-register keystream whose
 * seed, start index, step, shifts and mask all come from keys3 XORed with literals. keys3 is
 * filled by the static block when the class loads.
 */
package com.caldefen.android;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ApiCallHandler extends ProfileRecord {
    public String label;
    public Set<String> tags;
    public Set<String> categories;
    public Set<String> blocked;
    /**
     * decodeText derives every parameter from these words, so changing any entry changes every
     * decoded string.
     */
    private static long[] keys3 = new long[6];

    /**
     * Each raw List is copied into a fresh HashSet sized to it, so duplicates collapse and later
     * changes to the caller's lists don't reach this object. A null list throws
     * NullPointerException at size().
     */
    public ApiCallHandler(String host, String title, String path, String label, List tags, List categories, List blocked) {
        super(host, title, path);
        this.label = label;
        this.tags = new HashSet<>(tags.size());
        this.tags.addAll(tags);
        this.categories = new HashSet<>(categories.size());
        this.categories.addAll(categories);
        this.blocked = new HashSet<>(blocked.size());
        this.blocked.addAll(blocked);
    }

    @Override
    public final String toString() {
        // Only the set sizes appear, not their contents. intern() returns the pooled canonical
        // copy of the assembled text.
        return (super.toString() + decodeText("") + label +
                decodeText("") + tags.size() +
                decodeText("") + categories.size() +
                decodeText("") + blocked.size()).intern();
    }

    static {
        keys3[0] = 1574443234L;
        keys3[1] = 1251716047L;
        keys3[2] = 1812510030L;
        keys3[3] = 1693350817L;
        keys3[4] = 621542795L;
        keys3[5] = 519963622L;
    }

    public static String decodeText(String encoded) {
        int seed = (int) keys3[0] ^ 0x5dd896b7;
        StringBuilder result = new StringBuilder();
        for (int i = (int) keys3[1] ^ 0x4a9babcf; i < encoded.length(); i += (int) keys3[4] ^ 0x250bfd8a) {
            // advance a 16-bit shift register and XOR its state with the character
            int feedback = seed >> ((int) keys3[1] ^ 0x4a9babcf) ^ seed >> ((int) keys3[2] ^ 0x6c08b54c)
                    ^ seed >> ((int) keys3[3] ^ 0x64ee7ba2) ^ seed >> 5;
            // The masked feedback is shifted up and ORed onto the shifted seed, and the char cast
            // keeps the register at 16 bits.
            seed = (char) (seed >> ((int) keys3[4] ^ 0x250bfd8a)
                    | (char) (feedback & ((int) keys3[4] ^ 0x250bfd8a)) << ((int) keys3[5] ^ 0x1efe03e9));
            // Each visited character is XORed with the register's new state, so equal inputs
            // always give equal outputs.
            result.append((char) (encoded.charAt(i) ^ seed));
        }
        return result.toString();
    }
}
