/*
 * Shared static flag beside a lock object the class itself never uses.
 */
package com.melrivio.core;

public final class NfcState {
    public static final Object lock = new Object();
    public static int nfcFlag = 0;
}
