/*
 * Shared static counters and chars, with a lock object the class never uses itself.
 */
package com.melrivio.core;

public final class BleState {
    public static final Object lock = new Object();
    public static int bleCount = 0;
    public static int bleRssi = 0;

    public static char bleCharA = 0;
    public static char bleCharB = 0;
}
