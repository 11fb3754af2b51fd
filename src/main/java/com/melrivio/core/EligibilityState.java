/*
 * Shared static index beside a lock object the class itself never uses.
 */
package com.melrivio.core;

public final class EligibilityState {
    public static final Object lock = new Object();
    public static int eligibilityIndex = 0;
}
