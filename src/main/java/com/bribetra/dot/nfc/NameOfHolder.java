/*
 * Pairs a primary and a secondary identifier as two strings, created through of. Both
 * machine-readable-zone and personal-details holders nest it, and its toString prints each value
 * single-quoted on its own line.
 */
package com.bribetra.dot.nfc;

public final class NameOfHolder {
    private final String primaryIdentifier;
    private final String secondaryIdentifier;

    private NameOfHolder(String primaryIdentifier, String secondaryIdentifier) {
        this.primaryIdentifier = primaryIdentifier;
        this.secondaryIdentifier = secondaryIdentifier;
    }

    /**
     * The arguments are ordered primary then secondary, and since both are String, swapping them
     * still compiles.
     */
    public static NameOfHolder of(String primaryIdentifier, String secondaryIdentifier) {
        return new NameOfHolder(primaryIdentifier, secondaryIdentifier);
    }

    public String getPrimaryIdentifier() {
        return primaryIdentifier;
    }

    public String getSecondaryIdentifier() {
        return secondaryIdentifier;
    }

    @Override
    public String toString() {
        return "NameOfHolder{" +
                "\nprimaryIdentifier='" + primaryIdentifier + '\'' +
                ",\nsecondaryIdentifier='" + secondaryIdentifier + '\'' +
                ",\n}";
    }
}
