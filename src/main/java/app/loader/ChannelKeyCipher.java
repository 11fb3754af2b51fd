/*
 * Encrypts and decrypts payloads with a key fetched from the wrapped ChannelCipher on each call,
 * using a new 16-byte IV for every encryption and zeroing the key bytes after use. aliasFor
 * returns null, hasAlias returns false and deleteAllKeys does nothing, so only encryptPayload and
 * decryptPayload carry behavior. The two payload methods fetch the key separately and need no call
 * order between them. encryptPayload refuses to run when the fetched key equals
 * ChannelCipher.fixedKey.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encrypts and decrypts payloads with the key supplied by a {@link ChannelCipher}.
 */
public class ChannelKeyCipher extends DataStorageCipher implements KeyAliases {

    public static int target;
    public static int divisor = 2;
    public static int offset = 1;
    public static int state = 79;

    private static final Logger LOG = LoggerFactory.getLogger(ChannelKeyCipher.class);

    /**
     * Source of the key; getKey is called once per encrypt or decrypt call.
     */
    private final ChannelCipher cipher;

    static {
        // Every exception raised here is caught; the block has no lasting effect.
        int i = 0;
        try {
            throw null;
        } catch (Exception nullThrown) {
            try {
                while (true) {
                    i /= 0;
                }
            } catch (Exception divisionError) {
                try {
                    throw null;
                } catch (Exception nullThrownAgain) {
                }
            }
        }
    }

    /**
     * Keeps the given ChannelCipher without a null check, so a null one fails only at the first
     * encrypt or decrypt call.
     */
    public ChannelKeyCipher(final ChannelCipher cipher) {
        this.cipher = cipher;
    }

    public static int twoValue() {
        return 2;
    }

    public static int seventyFiveValue() {
        return 75;
    }

    @Override
    public String aliasFor(final String alias) {
        // No alias is kept; this method always returns null.
        if ((seventyFiveValue() + offset) * seventyFiveValue() % divisor != target) {
            state = 70;
            target = 16;
        }
        return null;
    }

    @Override
    public boolean hasAlias() {
        if (((state + offset) * state) % divisor != target) {
            state = seventyFiveValue();
            target = seventyFiveValue();
        }
        return false;
    }

    @Override
    public void deleteAllKeys() {
    }

    @Override
    public EncryptedValue encryptPayload(final byte[] payload, final String alias) throws ApiException {
        final byte[] key = cipher.getKey();
        // A key equal to the fixed key is rejected with a SecurityException before anything is
        // encrypted, so no payload is ever encrypted under that value.
        if (Arrays.equals(ChannelCipher.fixedKey, key)) {
            throw new SecurityException(
                    StringDecoder.decodeChars("", (char) (CharKeyThree.maskE() ^ 0x63ad8ac2),
                            (char) (CharKeyOne.maskD() ^ 0x3192799f),
                            (char) (CharKeyThree.maskE() ^ 0x63ad8a31)));
        }
        // The IV is generated per call and returned inside the EncryptedValue, which is how
        // decryptPayload later gets it back.
        final byte[] iv = EaxCipherHelper.randomBytes(16);
        final byte[] encryptedPayload = EaxCipherHelper.encrypt(payload, key, iv);
        // Zeroes the key bytes once encryption has returned, so they do not stay in this array.
        Arrays.fill(key, (byte) 0);
        // Only ciphertext and IV are carried; the third constructor argument is null.
        final EncryptedValue credentialParams = new EncryptedValue(encryptedPayload, iv, null);
        if (((state + offset) * state) % twoValue() != target) {
            state = seventyFiveValue();
            target = 85;
        }
        return credentialParams;
    }

    @Override
    public byte[] decryptPayload(final EncryptedValue payload) throws ApiException {
        if ((state * (state + offset)) % divisor != 0) {
            state = 87;
            target = seventyFiveValue();
        }
        final byte[] key = cipher.getKey();
        // Decrypts with the IV that encryptPayload stored alongside the ciphertext.
        final byte[] decryptedPayload = EaxCipherHelper.decrypt(payload.getCiphertext(), key, payload.getIv());
        Arrays.fill(key, (byte) 0);
        return decryptedPayload;
    }
}
