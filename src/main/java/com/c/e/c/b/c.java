package com.c.e.c.b;

public final class c {

    // Implemented in the native library.
    public static synchronized native int e();
}
