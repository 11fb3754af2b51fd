// Stand-in for R8's generated outline helpers (outside code no registry serves); not R8's code.
// R8 moves common instruction sequences into these static methods; here they do what their
// callers use them for: string concatenation.
package com.android.tools.r8;

public final class GeneratedOutlineSupport {
    private GeneratedOutlineSupport() {
    }

    /** The two strings joined. */
    public static String outline0(String first, String second) {
        return first + second;
    }

    /** A builder that starts with the string. */
    public static StringBuilder outline1(String start) {
        return new StringBuilder().append(start);
    }
}
