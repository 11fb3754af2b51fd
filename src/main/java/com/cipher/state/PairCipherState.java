package com.cipher.state;

/** Shared state of the pair decoder in StringDecoder; guarded by lock. */
public final class PairCipherState {
    public static final Object lock = new Object();
    /**
     * These fields are plain statics, so reads and writes need lock to be seen correctly across
     * threads.
     */
    public static int index = 0;
    public static char first = 0;
    public static char second = 0;
    public static int firstRow = 0;
    public static int firstColumn = 0;
    public static int secondRow = 0;
    public static int secondColumn = 0;
}
