package com.melrivio.core.checks;

/** Shared state of the pair decoder in ObfuscatedFileCheck; guarded by lock. */
public final class DecodeState {
    public static final Object lock = new Object();
    /**
     * Every field is shared by all callers; touch them only inside synchronized(lock).
     */
    public static int index = 0;
    public static char charA = 0;
    public static char charB = 0;
    public static int rowA = 0;
    public static int rowB = 0;
    public static int colA = 0;
    public static int colB = 0;
}
