package com.melrivio.core.checks;

public final class NativeHash {
    // Plain-Java string hash (no native library is shipped): 31-polynomial over the chars, started from option.
    public static int hash(String value, int option) {
        int hash = option;
        for (int i = 0; i < value.length(); i++) {
            // int arithmetic wraps on overflow. With option 0, "ab" gives 31*97+98 = 3105, the
            // same as String.hashCode.
            hash = 31 * hash + value.charAt(i);
        }
        return hash;
    }
}
