package com.c.e.c.b;

public final class NativeStatus {

    // Status of the native checks. No native library is shipped, so none ran: 0.
    public static synchronized int get() {
        // Always 0, so callers that test for 2 or for a nonzero value never get a match.
        return 0;
    }
}
