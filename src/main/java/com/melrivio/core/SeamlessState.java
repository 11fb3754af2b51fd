/*
 * Shared static counters beside a lock object the class itself never uses.
 */
package com.melrivio.core;

public final class SeamlessState {
    public static final Object lock = new Object();
    public static int seamlessA = 0;
    public static int seamlessB = 0;
}
