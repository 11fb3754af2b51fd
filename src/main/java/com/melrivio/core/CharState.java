/*
 * Shared static char and int fields with a lock object the class never uses itself.
 */
package com.melrivio.core;

public final class CharState {
    public static final Object lock = new Object();
    public static char charA = 0;
    public static int intA = 0;
}
