/*
 * Decodes Base32 text into bytes by packing each recognised character's 5-bit value into a byte
 * array sized from the input length, most significant bit first. Characters the table does not map
 * are skipped, and the result is cut to the bytes actually written.
 */
package com.selbevia.origo.encoding;

public final class Base32Decoder {
    // Maps (character - '0') to its 5-bit Base32 value; 255 marks characters outside the alphabet.
    private static final int[] DECODE_TABLE = {255, 255, 26, 27, 28, 29, 30, 31, 255, 255, 255, 255, 255, 255, 255, 255, 255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255, 255, 255, 255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255, 255, 255};
    public static byte[] decode(String encoded) {
        // Each character carries 5 bits, so 8 characters give 5 bytes; integer division drops
        // trailing bits that cannot fill a byte, e.g. 10 characters give 6 bytes.
        byte[] output = new byte[(encoded.length() * 5 / 8)];
        int outIndex = 0;
        // Counts the bits already filled in output[outIndex], from 0 to 7.
        int bitOffset = 0;
        for (int i = 0; i < encoded.length(); i++) {
            int lookupIndex = encoded.charAt(i) - '0';
            // Characters below '0' give a negative index and are skipped, as are those past the
            // table's end or marked 255.
            if (lookupIndex >= 0) {
                int[] table = DECODE_TABLE;
                if (lookupIndex < table.length) {
                    int value = table[lookupIndex];
                    if (value != 255) {
                        // With 3 or fewer bits used, all 5 new bits fit in the current byte; at
                        // exactly 3 the byte fills and the offset wraps to 0.
                        if (bitOffset <= 3) {
                            bitOffset = (bitOffset + 5) % 8;
                            byte current = output[outIndex];
                            if (bitOffset == 0) {
                                output[outIndex] = (byte) (current | value);
                                outIndex++;
                                // Once the array is full, any remaining characters are ignored.
                                if (outIndex >= output.length) {
                                    break;
                                }
                            } else {
                                // For example, from offset 0 the offset becomes 5 and the value is
                                // shifted left by 3 into the byte's top bits.
                                output[outIndex] = (byte) (current | (value << (8 - bitOffset)));
                            }
                        } else {
                            // Here the 5 bits span two bytes: from offset 6 the new offset is 3,
                            // value >>> 3 fills the last 2 bits, and value << 5 puts the low 3
                            // bits at the top of the next byte, the byte cast dropping the bits
                            // already written.
                            bitOffset = (bitOffset + 5) % 8;
                            output[outIndex] = (byte) (output[outIndex] | (value >>> bitOffset));
                            outIndex++;
                            if (outIndex >= output.length) {
                                break;
                            }
                            output[outIndex] = (byte) (output[outIndex] | (value << (8 - bitOffset)));
                        }
                    }
                }
            }
        }
        // Skipped characters are counted in the length above, so the bytes they left empty are cut off.
        return outIndex < output.length ? java.util.Arrays.copyOf(output, outIndex) : output;
    }
}
