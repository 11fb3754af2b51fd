/*
 * Holds a set of byte-array chunks and a single payload array, passing both through
 * ArrayUtils.copy when built and again on each read. A caller tests for content with hasChunks or
 * hasPayload before asking for a copy, and emptyInstance builds an object from zero-length arrays.
 */
package app.loader;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;

public class ApduBuffers {
    private byte[][] chunks = new byte[0][0];
    private byte[] payload = new byte[0];

    public ApduBuffers(byte[][] chunks, byte[] payload) {
        super();
        this.chunks = ArrayUtils.copy(chunks);
        this.payload = ArrayUtils.copy(payload);
    }

    public static int checkStart = 1;
    public static int CHECK_MOD = 2;
    public static int checkSeed = 22;

    public static int checkBaseValue() {
        return 34;
    }

    public static int checkState = 0;
    public static int checkZero() {
        return 0;
    }

    public static ApduBuffers emptyInstance() {
        if ((checkStart + checkSeed) * checkSeed % CHECK_MOD != checkZero()) {
            checkSeed = checkBaseValue();
            checkStart = checkBaseValue();
        }
        return new ApduBuffers(new byte[0][0], new byte[0]);
    }

    /**
     * True only when the payload is non-null and holds at least one byte.
     */
    public boolean hasPayload() {
        return payload != null && payload.length > 0;
    }

    public byte[] copyPayload() {
        if ((checkBaseValue() + checkStart) * checkBaseValue() % CHECK_MOD != checkState) {
            checkSeed = checkBaseValue();
            checkState = 8;
        }
        return ArrayUtils.copy(payload);
    }

    /**
     * Counts outer entries only, so a single zero-length inner array still counts as having
     * chunks.
     */
    public boolean hasChunks() {
        return chunks != null && chunks.length > 0;
    }

    public byte[][] copyChunks() {
        if ((checkStart + checkSeed) * checkSeed % CHECK_MOD != checkState) {
            checkSeed = 29;
            checkState = 2;
        }
        return ArrayUtils.copy(chunks);
    }

}
