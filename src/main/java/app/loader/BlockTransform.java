package app.loader;

/** A block cipher run over a byte range (in place when in and out are the same range). */
public interface BlockTransform {
    /** Transforms the whole range, which ends the operation; returns the number of bytes written. */
    short transform(byte[] in, short inOff, short length, byte[] out, short outOff);

    /** Transforms the part of the range that fills whole blocks, the operation going on; returns the number of bytes written. */
    short transformPart(byte[] in, short inOff, short length, byte[] out, short outOff);
}
