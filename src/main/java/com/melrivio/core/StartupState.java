/*
 * Shared static counters beside a lock object the class itself never uses.
 */
package com.melrivio.core;

public final class StartupState {
    public static final Object lock = new Object();
    public static int startupA = 0;
    public static int startupB = 0;
    public static int startupC = 0;
}
