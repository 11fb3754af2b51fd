package app.loader;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

import org.bouncycastle.crypto.digests.SHA1Digest;

/**
 * The public value Y of a DSA key and the message taken so far; finishing gives the message's
 * SHA-1 digest, the value a DSA signature is checked against.
 */
public class DsaVerifier {

    private BigInteger publicValue;
    /**
     * Holds the whole message, since the digest is only computed in finish.
     */
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();

    public boolean isReady() {
        return publicValue != null;
    }

    public BigInteger getPublicValue() {
        return publicValue;
    }

    public void setPublicValue(BigInteger publicValue) {
        this.publicValue = publicValue;
    }

    /**
     * Clears both the key and the message, so isReady is false afterwards.
     */
    public void reset() {
        publicValue = null;
        message.reset();
    }

    public void update(byte[] in, short offset, short length) {
        message.write(in, offset, length);
    }

    public short finish(byte[] out, short offset) {
        SHA1Digest digest = new SHA1Digest();
        byte[] data = message.toByteArray();
        digest.update(data, 0, data.length);
        // Emptied after digesting so the next message starts fresh, while the public value stays
        // set.
        message.reset();
        // SHA-1 writes 20 bytes at offset, so out needs room for them.
        return (short) digest.doFinal(out, offset);
    }
}
