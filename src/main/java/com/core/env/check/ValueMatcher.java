package com.core.env.check;

/**
 * Returns 0 on a match and 1 otherwise, the reverse of StringMatcher.matches.
 */
public final class ValueMatcher {
    /** 0 when value equals one of the expected values, 1 otherwise (also for a null value). */
    public static int compare(String value, String[] expected) {
        // Because equals(null) is false, a null entry in expected never matches. An empty expected
        // always gives 1.
        if (value != null) {
            for (String candidate : expected) {
                if (value.equals(candidate)) {
                    return 0;
                }
            }
        }
        return 1;
    }
}
