/*
 * Shared static counters beside a lock object the class itself never uses.
 */
package com.melrivio.core.checks;

public final class NativeState {
    public static final Object lock = new Object();
    public static int counterA = 0;
    public static int counterB = 0;
}
