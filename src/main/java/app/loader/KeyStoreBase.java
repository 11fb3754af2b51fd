package app.loader;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Source of the device-bound key that protects stored data and the secure channel: gives the key
 * and can forget the stored part of it. As the channel's cipher it wraps and unwraps data with the
 * key in AES counter mode, so the data keep their length.
 */
public abstract class KeyStoreBase implements ChannelCipher {

    /** The 16-byte key. */
    public abstract byte[] computeKeyDigest();

    /** Removes the stored part of the key; a new one is made on next use. */
    public abstract void clearStoredKey();

    @Override
    public byte[] getKey() {
        return computeKeyDigest();
    }

    @Override
    public byte[] wrap(byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, data);
    }

    @Override
    public byte[] unwrap(byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, data);
    }

    /**
     * The array computeKeyDigest returns is zeroed once the cipher is done with it, so each call
     * must hand out an array the caller may wipe.
     */
    private byte[] crypt(int mode, byte[] data) {
        byte[] key = computeKeyDigest();
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // Counter mode with no padding keeps the length of the data, and decryption uses the
            // same keystream, so unwrap(wrap(x)) gives x.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Cipher errors, such as a key that is not 16, 24 or 32 bytes, come out as unchecked
            // exceptions.
            throw new IllegalStateException(e);
        } finally {
            Arrays.fill(key, (byte) 0);
        }
    }
}
