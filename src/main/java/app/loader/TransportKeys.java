package app.loader;

import java.util.Arrays;

/**
 * The key a secure element has before a device-bound one is set: the channel's fixed key. Nothing
 * is stored, so there is nothing to clear.
 */
public class TransportKeys extends KeyStoreBase {

    @Override
    public byte[] computeKeyDigest() {
        // Returns a copy, so a caller that changes it cannot alter fixedKey.
        return Arrays.copyOf(fixedKey, fixedKey.length);
    }

    @Override
    public void clearStoredKey() {
    }
}
