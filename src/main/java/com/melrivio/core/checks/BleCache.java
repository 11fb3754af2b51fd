/*
 * Shared static counter beside a lock object the class itself never uses.
 */
package com.melrivio.core.checks;

public final class BleCache {
    public static final Object lock = new Object();
    public static int bleCount = 0;
}
