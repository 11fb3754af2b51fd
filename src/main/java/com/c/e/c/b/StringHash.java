package com.c.e.c.b;

/** 64-bit FNV-1a hashes over the chars of a string. */
final class StringHash {
    /**
     * Standard 64-bit FNV offset basis. of and match both start from it, so a hash from of lines
     * up with an unmasked run of the same chars in match.
     */
    private static final long OFFSET = 0xcbf29ce484222325L;
    private static final long PRIME = 0x100000001b3L;

    static long of(String value) {
        long hash = OFFSET;
        for (int i = 0; i < value.length(); i++) {
            // XOR comes before the multiply, as FNV-1a requires. Each whole 16-bit char goes in as
            // one step rather than its bytes, and the product wraps mod 2^64.
            hash = (hash ^ value.charAt(i)) * PRIME;
        }
        return hash;
    }

    /**
     * Hashes every run of at least minLength chars of text, masked with mask, and returns 1 + the
     * index of the first of hashes that one of them equals; 0 when none does.
     */
    static int match(String text, int minLength, long mask, long[] hashes) {
        for (int start = 0; start < text.length(); start++) {
            long hash = OFFSET;
            for (int end = start; end < text.length(); end++) {
                hash = (hash ^ text.charAt(end)) * PRIME;
                // Shorter runs still feed the rolling hash but are never compared. A minLength of
                // 0 or 1 tests every run.
                if (end - start + 1 >= minLength) {
                    for (int i = 0; i < hashes.length; i++) {
                        if ((hash & mask) == hashes[i]) {
                            return i + 1;
                        }
                    }
                }
            }
        }
        return 0;
    }
}
