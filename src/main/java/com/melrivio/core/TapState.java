/*
 * Shared static index, char, row and column fields beside a lock object the class itself never
 * uses.
 */
package com.melrivio.core;

public final class TapState {
    public static final Object lock = new Object();
    public static int index = 0;

    public static char charA = 0;
    public static char rowA = 0;
    public static int rowB = 0;
    
    public static int charB = 0;
    public static int colA = 0;
    public static int colB = 0;
}
