/*
 * Computes a 16-bit CRC over bytes, most significant bit first with polynomial 0x1021, and keeps
 * the running register in the two-byte state array between update calls. doFinal feeds its own
 * input, writes the inverted register out and then clears state. restoreState loads a saved
 * two-byte register so a computation can resume.
 */
package app.loader;

/*
 * CRC-16/CCITT style: 2-byte state, polynomial 0x1021.
 * Iterates 8 bits per byte.
 */

public class Crc16Digest extends DigestBase {

    public static final byte STATE_SIZE = 2;

    private byte[] state = ByteArrays.newArray((short) 2, (byte) STATE_SIZE);

    @Override
    public byte getDigestSize() {
        // doFinal writes STATE_SIZE (two) bytes.
        return STATE_SIZE;
    }

    public void updateCrc(byte[] array, short offset, short length) {
        short crc = ArrayOps.readWide(state, (short) 0);
        for (int i = offset; i < (short) (offset + length); i = (short) i) {
            // Shifting by 8 and casting to short places the byte in the high 8 bits, lined up with
            // the register's top bit.
            short byteValue = (short) (array[i] << 8);
            for (int bit = 0; bit < 8; bit = (short) bit) {
                short xorTest = (short) (crc ^ byteValue);
                // test the high bit of crc xor the shifted byte
                short hiBit = (short) (xorTest & 0x8000);
                crc <<= 1;
                // Example: with register 0 and byte 0x80, xorTest is 0x8000 on the first bit, so
                // crc becomes 0 << 1 ^ 0x1021 = 0x1021.
                if (hiBit != 0) {
                    crc ^= 0x1021;
                }
                byteValue <<= 1;
                bit++;
            }
            i++;
        }
        ArrayOps.writeWide(state, (short) 0, crc);
    }

    @Override
    public void update(byte[] array, short offset, short length) {
        updateCrc(array, offset, length);
    }

    @Override
    public short doFinal(byte[] array, short offset, short length, byte[] otherArray, short otherOffset) {
        update(array, offset, length);
        // ~state
        short crc = ArrayOps.readWide(state, (short) 0);
        short inverted = (short) ~crc;
        ArrayOps.writeWide(state, (short) 0, inverted);
        ArrayOps.copyOut(state, (short) 0, otherArray, otherOffset, (short) STATE_SIZE);
        // state is zeroed after output, so a following message starts from a zeroed register.
        ArrayOps.fill(state, (short) 0, (short) STATE_SIZE, (byte) 0);
        return STATE_SIZE;
    }

    @Override
    public void restoreState(byte[] array, short offset, short length) throws CryptoException {
        // Only an exact two-byte register is accepted; any other length raises code 1 before state
        // is touched.
        if (length != STATE_SIZE) {
            CryptoException.raise((short) 1);
        }
        ArrayOps.copyRange(array, offset, state, (short) 0, length);
    }
}
