/*
 * Shared static counters beside a lock object the class itself never uses.
 */
package com.melrivio.core;

public final class TwistState {
    public static final Object lock = new Object();
    public static int twistA = 0;
    public static int twistB = 0;
}
