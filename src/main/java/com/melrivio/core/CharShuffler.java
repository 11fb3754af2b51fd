package com.melrivio.core;

public final class CharShuffler {
    public static final Object lock = new Object();
    public static int shuffleA = 0;
    public static int shuffleB = 0;

    // Up to four chars whose mask bit equals leftDelimitBit go to the front; the rest fill from index 4 on.
    public static char[] shuffle(long srcBitMask, char[] srcAry, int leftDelimitBit) {
        int aryA = 0;
        int aryB = 4;
        char[] shuffledAry = new char[srcAry.length];
        for (int i = 0; i < srcAry.length; i++) {
            // && binds tighter than ||. Once the back region is full (aryB reaches the length),
            // every remaining char goes to the front regardless of its bit. An array shorter than
            // 5 therefore comes back in its original order.
            if (((srcBitMask >>> i) & 0x01L) == leftDelimitBit && aryA < 4 || aryB >= shuffledAry.length) {
                shuffledAry[aryA++] = srcAry[i];
            } else {
                shuffledAry[aryB++] = srcAry[i];
            }
        }
        return shuffledAry;
    }
}
