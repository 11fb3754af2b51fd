package com.core.env.checks;

/**
 * Returns 1 on a match, the reverse of ValueMatcher.compare.
 */
public final class StringMatcher {
    /** 1 when value equals one of keys, 0 otherwise. */
    public static int matches(String value, String[] keys) {
        for (String key : keys) {
            // Called on value, so a null value throws NullPointerException; a null key only fails
            // to match.
            if (value.equals(key)) {
                return 1;
            }
        }
        return 0;
    }
}
