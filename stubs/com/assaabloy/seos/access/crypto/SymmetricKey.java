// Stand-in for the credential SDK's symmetric key (outside code no registry serves); not the
// vendor's code. AES for 16-byte blocks, triple DES for 8-byte blocks, CBC mode, CMAC.
package com.assaabloy.seos.access.crypto;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.util.Arrays;

public class SymmetricKey {
    private final int blockSize;
    private final byte[] key;

    public SymmetricKey(int blockSize, byte[] key) {
        this.blockSize = blockSize;
        this.key = key.clone();
    }

    private BlockCipher engine() {
        return blockSize == 8 ? new DESedeEngine() : AESEngine.newInstance();
    }

    /** CBC encryption with this IV; with padding the data gets ISO 7816-4 padding, else it must fill whole blocks. */
    public byte[] encrypt(byte[] data, byte[] iv, boolean padding) {
        return process(true, data, iv, padding);
    }

    public byte[] decrypt(byte[] data, byte[] iv, boolean padding) {
        return process(false, data, iv, padding);
    }

    /** The full-length CMAC of the data. */
    public byte[] cmac(byte[] data) {
        CMac mac = new CMac(engine());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    private byte[] process(boolean encrypt, byte[] data, byte[] iv, boolean padding) {
        CBCBlockCipher cbc = new CBCBlockCipher(engine());
        BufferedBlockCipher cipher = padding
                ? new PaddedBufferedBlockCipher(cbc, new ISO7816d4Padding())
                : new BufferedBlockCipher(cbc);
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            length += cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            throw new IllegalArgumentException("Cannot " + (encrypt ? "encrypt" : "decrypt") + ": " + e.getMessage(), e);
        }
        return Arrays.copyOf(out, length);
    }
}
