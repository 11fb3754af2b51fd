package com.melrivio.core;

/**
 * The four shared S-boxes of CipherUtil, four rows of 256 entries. Their contents are hidden data
 * that is not part of this program, so the rows are left empty (all zero).
 */
public final class CipherTables {
    public static final CipherTables instance = new CipherTables();

    /**
     * Index each row with a value from 0 to 255, or ArrayIndexOutOfBoundsException is thrown.
     */
    public final int[][] sboxes = new int[4][256];
}
