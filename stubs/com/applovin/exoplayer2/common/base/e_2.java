// Stand-in for an obfuscated string helper the app calls (from a bundled library, com.applovin.*): the
// library is not available, so this does the same plain string building.
package com.applovin.exoplayer2.common.base;

public final class e_2 {
    private e_2() {
    }

    /** Appends the number and then the text to the builder and returns the whole string. */
    public static String j(StringBuilder builder, long number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }
}
