package app.loader;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Cryptogram of a counter: the counter's two bytes followed by the first six bytes of the CMAC
 * of those two bytes under the MAC key, so the counter it was made with can be read back.
 */
public final class CounterCryptogram {

    private final byte[] bytes;

    private CounterCryptogram(byte[] bytes) {
        this.bytes = bytes;
    }

    public static CounterCryptogram generate(SymmetricKeyPair keys, short counter) {
        // Big-endian, as ByteBuffer writes by default. Example: counter 0x0102 gives bytes 01 02.
        byte[] counterBytes = ByteBuffer.allocate(2).putShort(counter).array();
        byte[] mac = keys.macKey().cmac(counterBytes);
        // The result is MAC_LENGTH bytes in all: 2 counter bytes, then MAC_LENGTH - 2 bytes of the
        // CMAC. With MAC_LENGTH 8 that is 2 + 6.
        return new CounterCryptogram(ByteBuffer.allocate(CryptogramUtils.MAC_LENGTH)
                .put(counterBytes)
                .put(Arrays.copyOf(mac, CryptogramUtils.MAC_LENGTH - 2))
                .array());
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
