/*
 * Moves stored key material from one DataStorageCipher to another inside SharedPreferences.
 * saveKeys reads a stored IV and two encoded entries, decrypts them with the old cipher,
 * re-encrypts under the new cipher with the same IV, and writes the results. When a further entry
 * exists, it also re-wraps that value. All writes share one editor and are committed together
 * before the old cipher's keys are deleted. The public static counters and check value are
 * class-wide mutable state, read and reset by the static initializer and by saveKeys.
 */
package app.loader;

import android.content.SharedPreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionPrefs {
    public static int seedA = 1, seedB = 2;
    public static int counter = 12;
    /**
     * Left at the default 0, the value the static initializer compares against.
     */
    public static int checkValue;
    private static final Logger log = LoggerFactory.getLogger(SessionPrefs.class);

    static {
        // Reseeds the counters when their check value does not match.
        if ((seedA + counter) * counter % seedB != checkValue) {
            // With the initial values, (1 + 12) * 12 % 2 is 156 % 2 = 0, which equals checkValue
            // 0, so this branch is not taken when the class loads.
            counter = getRotationBase();
            checkValue = getRotationBase();
        }
    }

    /**
     * Private constructor, since only static members are used.
     */
    private SessionPrefs() {
    }

    public static int getRotationBase() {
        return 38;
    }

    public static int getDivisor() {
        return 2;
    }

    public static boolean saveKeys(
            final DataStorageCipher oldCipher,
            final DataStorageCipher newCipher,
            final SharedPreferences preferences) {

        // getString returns the given default, null, when an entry is absent. The IV read here is
        // reused for every re-encryption below.
        final String iv = preferences.getString(StringDecoder.decodePair("",
                (char) (CharMaskPrimary.seed() ^ 0x17f6d9bd),
                (char) (CharMaskSecondary.seed() ^ 0x31927905)), null);

        // Both stored strings are read as ALPHA encoded before decryption.
        final EncryptedValue encrypted = new EncryptedValue(
                preferences.getString(StringDecoder.decodeTriple("",
                        (char) (CharMaskSecondary.seed() ^ 0x319279c4),
                        (char) (CharMaskPrimary.seed() ^ 0x17f6d9ac),
                        (char) (CharMaskTertiary.seed() ^ 0x81df2f22)), null),
                EncryptedValue.Kind.ALPHA,
                preferences.getString(StringDecoder.decodePair("",
                        (char) (CharMaskQuaternary.seed() ^ 0x63ad8ab2),
                        (char) (CharMaskPrimary.seed() ^ 0x17f6d9dc)), null),
                EncryptedValue.Kind.ALPHA,
                iv);

        // Decryption with the old cipher must come before its keys are deleted at the end of the
        // method.
        final byte[][] keyMaterial = oldCipher.decrypt(encrypted);

        // Encrypt again with replacement cipher and store along with new label to use for key wrapping in the future.
        final EncryptedValue result = newCipher.encrypt(keyMaterial, iv);

        // One editor collects every write, so nothing reaches storage until commit.
        final SharedPreferences.Editor dataStore = preferences.edit();
        dataStore.putString(StringDecoder.decodeTriple("",
                (char) (CharMaskSecondary.seed() ^ 0x31927998),
                (char) (CharMaskPrimary.seed() ^ 0x17f6d9cd),
                (char) (CharMaskSecondary.seed() ^ 0x31927901)), result.encodedCipherText(EncryptedValue.Kind.ALPHA));
        dataStore.putString(StringDecoder.decodePair("",
                (char) (CharMaskQuaternary.seed() ^ 0x63ad8aa8),
                (char) (CharMaskPrimary.seed() ^ 0x17f6d9dc)), result.encodedIv(EncryptedValue.Kind.ALPHA));
        // The salt produced by the new encryption is stored next to its ciphertext and IV.
        dataStore.putString(StringDecoder.decodeTriple("",
                (char) (CharMaskSecondary.seed() ^ 0x31927946),
                (char) (CharMaskSecondary.seed() ^ 0x31927991),
                (char) (CharMaskTertiary.seed() ^ 0x81df2f21)), result.saltValue());

        // Conditionally wrap the storage key for the alternate key.
        final String enc = preferences.getString(StringDecoder.decodeTriple("",
                (char) (CharMaskQuaternary.seed() ^ 0x63ad8a26),
                (char) (CharMaskPrimary.seed() ^ 0x17f6d995),
                (char) (CharMaskPrimary.seed() ^ 0x17f6d9df)), null);
        // Without this entry the second re-wrap is skipped, and only the first three values are
        // rewritten.
        if (enc != null) {
            final String hashedPinSalt = preferences.getString(StringDecoder.decodePair("",
                    (char) (CharMaskPrimary.seed() ^ 0x17f6d9ea),
                    (char) (CharMaskSecondary.seed() ^ 0x31927902)), null);
            // Unlike the first value, this one and its salt are read as BETA encoded.
            final EncryptedValue keyFromHostEnc = new EncryptedValue(enc, EncryptedValue.Kind.BETA, hashedPinSalt, EncryptedValue.Kind.BETA, iv);

            // Reseeds the counters when their check fails.
            if (counter * (seedA + counter) % getDivisor() != 0) {
                // With counter 12 and seedA 1, 12 * 13 = 156 is even, so with the initial values
                // this reseed is skipped.
                counter = getRotationBase();
                seedA = 12;
            }

            // re-encrypt again with replacement cipher and store along with new salt.
            final EncryptedValue secretKeyResult = newCipher.encryptPayload(oldCipher.serialize(keyFromHostEnc), iv);
            // The raw cipherText and iv are stored here, not the ALPHA encoded forms written for
            // the first value.
            dataStore.putString(StringDecoder.decodePair("",
                    (char) (CharMaskPrimary.seed() ^ 0x17f6d91c),
                    (char) (CharMaskPrimary.seed() ^ 0x17f6d9df)), secretKeyResult.cipherText());
            dataStore.putString(StringDecoder.decodeTriple("",
                    (char) (CharMaskQuaternary.seed() ^ 0x63ad8abc),
                    (char) (CharMaskSecondary.seed() ^ 0x3192793f),
                    (char) (CharMaskQuaternary.seed() ^ 0x63ad8a31)), secretKeyResult.iv());
        }

        // Flush changes to data store. Calling commit is synchronous as opposed to apply.
        final boolean success = dataStore.commit();

        // when done, purge keys
        oldCipher.deleteAllKeys();

        // Returns commit's result, which is true when the new values were written to persistent
        // storage.
        return success;
    }
}
