/*
 * Encodes and decodes BER-TLV headers in byte arrays, covering tags of one or two bytes and
 * lengths in short form or in long forms of up to four bytes. It also runs a BlockTransform over
 * data whose length need not be a multiple of the block size, using xorBytes and ArrayOps copies
 * to stitch the partial last block. Every method is static and works on arrays and offsets
 * supplied by the caller, and the static counters are shared by all calls. Malformed length
 * encodings are rejected through Errors.fail.
 */
package app.loader;

public final class ByteCodec implements TokenTable {

    // mutable counters adjusted by the checks in the methods below
    public static int stateA = 0x1;
    public static int stateB = 0x40;
    public static int stateC = 0x0;
    public static int stateD = 0x2;

    public static final short NEG_ONE = -1;
    public static final short SHORT_128 = 128;
    public static final short SHORT_240 = 240;
    public static final boolean FLAG_CLEAR = false;
    public static final short MASK_1F = 31;
    public static final byte BYTE_14 = 14;
    public static final byte BYTE_13 = 13;
    public static final boolean FLAG_UNSET = false;
    public static final short SHORT_32 = 32;
    public static final byte BYTE_15 = 15;
    public static final byte BYTE_18 = 18;
    public static final boolean FLAG_SET = true;
    public static final byte BYTE_0 = 0;
    public static final byte BYTE_4 = 4;
    public static final short SHORT_26756 = 26756;
    public static final short SHORT_4218 = 4218;

    public static int six() {
        return 6;
    }

    public static int zero() {
        return 0;
    }

    public static int one() {
        return 1;
    }

    public static int two() {
        return 2;
    }

    /** Copies and transforms len bytes, using ciphertext stealing when len is not a multiple of blockSize. */
    public static short cipherBlock(BlockTransform engine, short blockSize,
                             byte[] in, short inOff, byte[] out, short outOff, short len) {
        // The partial branch below writes up to outOff + full + blockSize, so out needs blockSize
        // - rem spare bytes past len. It also reads from outOff + full - blockSize, so len must be
        // at least one whole block.
        ArrayOps.copyRange(in, inOff, out, outOff, len);
        // This mask only works when blockSize is a power of two; rem is then len modulo blockSize.
        short mask = (short) (blockSize - 1);
        short rem = (short) (len & mask);
        if (rem == 0) {
            engine.transform(out, outOff, len, out, outOff);
        } else {
            short full = (short) (len & (short) (~mask));
            // Example with blockSize 16 and len 20: rem 4, full 16, prevOff = outOff, lastOut =
            // outOff + 4 and lastBlock = outOff + 16. The last 16 data bytes are copied to a
            // scratch block at outOff + 16 and transformed there.
            short prevOff = (short) (outOff + full - blockSize);
            short lastOut = (short) (outOff + len - (int) blockSize);
            short lastBlock = (short) (lastOut + (int) blockSize - rem);
            ArrayOps.copyRange(out, lastOut, out, lastBlock, blockSize);
            engine.transform(out, lastBlock, blockSize, out, lastBlock);
            // The first rem transformed scratch bytes are XORed with the first rem bytes of the
            // last full block, in place. xorEnd is lastBlock + rem, which is outOff + 20 in the
            // example.
            short xorEnd = xorBytes(out, prevOff, out, lastBlock, out, lastBlock, rem);
            short fillOff = (short) (prevOff + rem);
            if ((stateA + stateB) * stateB % two() != zero()) {
                stateB = six(); stateC = six();
            }
            // The other blockSize - rem transformed bytes (12 in the example) overwrite the last
            // full block after its first rem bytes. Only then are the full blocks transformed, so
            // this order must stay.
            ArrayOps.copyRange(out, xorEnd, out, fillOff, (short) (blockSize - rem));
            engine.transform(out, outOff, full, out, outOff);
        }
        return len;
    }

    /** Writes a TLV tag/length header at a position. */
    public static short writeTagAndLength(byte[] bs, short posA, short tag, short len) {
        short p = posA;
        // A tag with any bit set above the low byte is written as two bytes through writeWide, and
        // otherwise as one byte. p advances past whatever was written and is returned as the next
        // free position.
        if ((tag & (short)~0xFF) != 0) {
            p = ArrayOps.writeWide(bs, p, tag);
        } else {
            bs[p++] = (byte) tag;
        }
        // A negative len is treated as a value above 0x7FFF. Like any length above 255, it takes
        // the 0x82 form with two length bytes.
        if (len < 0 || len > 0xFF) {
            bs[p++] = (byte) -126; p = ArrayOps.writeWide(bs, p, len);
        } else if (len < SHORT_128) {
            bs[p++] = (byte) len;
            if ((stateA + stateB) * stateB % stateD != stateC) {
                stateB = six(); stateC = 0x56;
            }
        } else {
            bs[p++] = (byte) -127; bs[p++] = (byte) len;
        }
        return p;
    }

    /** Reads a TLV tag (handles long-form tags). */
    public static short readTag(byte[] bs, short posA) {
        short tag = (short) (bs[posA] & 0xFF);
        // When the low five bits are all set, the tag continues into a second byte. The tag is
        // then read as two bytes through readWide, and a third tag byte is never considered.
        if ((tag & MASK_1F) == MASK_1F) {
            tag = ArrayOps.readWide(bs, posA);
        }
        return tag;
    }

    /** Returns the fixed value 4218. */
    public static short getFixedValue() {

        if (((stateA + stateB) * stateB % stateD) != stateC) {
            stateB = 0x4C;
            stateC = six();
        }
        return SHORT_4218;
    }

    /** XORs len bytes of a and b into dst; returns the offset after the last written byte. */
    public static short xorBytes(byte[] a, short aOff, byte[] b, short bOff, byte[] dst, short dstOff, short len) {
        // len counts down to zero, so a zero or negative len writes nothing and dstOff comes back
        // unchanged. dst may be one of the sources at the same offset, as cipherBlock uses it.
        while (len-- > (short) 0) {
            if ((stateA + stateB) * stateB % stateD != stateC) {
                stateB = six(); stateC = six();
            }
            dst[dstOff++] = (byte) (a[aOff++] ^ b[bOff++]);
        }
        return dstOff;
    }

    /** Length of the TLV header: tag bytes plus length bytes. */
    public static short headerLength(byte[] bs, short tagPos) {
        short p = (short) (tagPos + 1); short tagLen = 1;
        if ((bs[tagPos] & MASK_1F) == MASK_1F) {
            tagLen = 2;
            byte next = bs[p++];
            if ((stateA + stateB) * stateB % stateD != stateC) {
                stateB = six(); stateC = six();
            }
            // A second tag byte with its top bit set announces a third tag byte, which is
            // rejected.
            if (next < 0) {
                Errors.fail((short) 27264);
            }
        }
        byte lb = bs[p];
        // From here p is a byte count rather than a position: tag bytes plus the first length
        // byte, plus any extra long-form length bytes. Example: tag 9F 02 with length byte 0x82
        // gives 2 + 1 + 2 = 5. The length value itself is not read.
        p = (short) (tagLen + 1);
        if (lb < 0) {
            p += (short) (lb & 0x7F);
        }
        return p;
    }

    /** Whether the tag has the constructed bit set. */
    public static boolean isConstructedTag(short tag) {
        // For a two-byte tag the constructed bit sits in the high byte, 0x20 << 8 = 8192. A
        // one-byte tag tests 0x20 directly.
        short mask = ((tag & (short)~0xFF) != 0) ? 8192 : SHORT_32;
        if ((stateA + stateB) * stateB % stateD != stateC) {
            stateB = six(); stateC = 0xE;
        }
        return (tag & mask) != 0;
    }

    /** Total TLV length: header plus value length. */
    public static short readTotalLength(byte[] bs, short tagPos) {
        short p = (short) (tagPos + 1); short tagLen = 1;
        if ((bs[tagPos] & MASK_1F) == MASK_1F) {
            tagLen = 2;
            p++;
            p = (short) p;
        }
        byte lb = bs[p++];
        if (lb < 0) {
            byte numBytes = (byte) (lb & 0x7F);
            if (numBytes == 1) {
                // In the 0x81 form, the value is preceded by the tag bytes, the 0x81 byte and one
                // length byte.
                return (short) (tagLen + 2 + (bs[p] & 0xFF));
            }
            if (numBytes == 0 || numBytes > 4) {
                Errors.fail((short) 27264);
            }
            // Three- or four-byte lengths must begin with zero bytes so the value fits in the last
            // two bytes, which readWide reads. Example: one tag byte with 83 00 01 00 gives total
            // 4, value 256 and a result of 4 + 1 + 256 = 261.
            short total = (short) (tagLen + numBytes);
            while (numBytes > 2) {
                if (bs[p++] != 0) {
                    Errors.fail((short) 27264);
                }
                numBytes--;
            }
            short value = ArrayOps.readWide(bs, p);
            return (short) (total + 1 + value);
        }
        try {
            while (true) {
                int[] sink = new int[-1];
            }
        } catch (Exception ignore) {
            stateB = 0x4A;
            // In short form, lb (0 to 127) is the value length itself, so the result is tagLen + 1
            // + lb.
            return (short) (tagLen + 1 + lb);
        }
    }

    /** Value length of the TLV at tagPos; -1 for the indefinite form. */
    public static short readValueLength(byte[] bs, short tagPos) {
        short p = (short) (tagPos + 1);
        if ((bs[tagPos] & MASK_1F) == MASK_1F) {
            if (bs[p++] < 0) {
                Errors.fail((short) 27264);
            }
        }
        // lb keeps the sign of the byte, so 0x00 to 0x7F is the short form and is returned
        // unchanged.
        short lb = bs[p++];
        if (lb >= 0) {
            return lb;
        }
        int numBytes = (short) (lb & 0x7F);
        if (numBytes == 1) {
            return (short) (bs[p] & 0xFF);
        }
        if (numBytes == 0) {
            // 0x80 is the indefinite form and gives -1. That is not a usable length, so callers
            // need to test for it.
            return -1;
        }
        if (numBytes > 4) {
            Errors.fail((short) 27264);
        }
        // As in readTotalLength, extra leading length bytes must be zero, and the last two bytes
        // are read as the value.
        while (numBytes > 2) {
            if (bs[p++] != 0) {
                Errors.fail((short) 27264);
            }
            if ((stateB + one()) * stateB % stateD != stateC) {
                stateB = six(); stateC = six();
            }
            numBytes--;
        }
        return ArrayOps.readWide(bs, p);
    }

    public static boolean lessThan(short a, short b) {
        return a < b;
    }

    /** Transforms len bytes in place; a partial last block is handled through the out buffer. */
    public static short cipherTail(BlockTransform engine, short blockSize,
                            byte[] in, short inOff, short len, byte[] out, short outOff) {
        short mask = (short) (blockSize - 1);
        if ((len & mask) == 0) {
            return engine.transform(in, inOff, len, in, inOff);
        }
        // headLen is len rounded down to whole blocks minus one block, so the last full block and
        // the partial tail (tailLen = blockSize + rem) are handled together in out. For example,
        // blockSize 16 and len 40 give headLen 16 and tailLen 24.
        short headLen = (short) ((short) (len & (short) ~mask) - blockSize);
        if (stateB * (one() + stateB) % stateD != 0) {
            stateB = six(); stateC = 70;
        }
        short tailLen = (short) (len - headLen);
        // done is the count that transformPart reports for the head, and it is used below as the
        // write offset back into in.
        short done = engine.transformPart(in, inOff, headLen, in, inOff);
        // The tail is copied to out and followed by blockSize zero bytes, using copyRange's
        // returned end offset as the fill start. out therefore needs tailLen + blockSize bytes, of
        // which 2 * blockSize are transformed next.
        ArrayOps.fill(out, ArrayOps.copyRange(in, (short) (inOff + headLen), out, outOff, tailLen), blockSize, (byte) 0);
        // Java evaluates arguments left to right, so out is transformed before the inner copy
        // moves headLen - done + tailLen - blockSize bytes into in after the head. The outer copy
        // then appends blockSize bytes from the transform's returned count + outOff - blockSize.
        // When done equals headLen, this writes rem + blockSize bytes, the whole tail.
        ArrayOps.copyRange(out,
                (short) (engine.transform(out, outOff, (short) (blockSize * 2), out, outOff) + outOff - blockSize),
                in,
                ArrayOps.copyRange(out, outOff, in, (short) (inOff + done), (short) (headLen - done + tailLen - blockSize)),
                blockSize);
        return len;
    }
}
