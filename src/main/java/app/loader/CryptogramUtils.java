/*
 * Builds and opens authentication templates that hold encrypted data followed by a truncated CMAC,
 * and checks the fields inside them. buildAuthTemplate encrypts the joined parts and places
 * ciphertext plus MAC in a TLV under RESPONSE_TAG. decryptAuthTemplate reverses this, checking the
 * MAC before it decrypts. decryptAndVerify and decryptWithCounter then compare the first two
 * 8-byte blocks of the plaintext with expected values, the latter treating the first block as a
 * counter cryptogram. Challenges and nonces come from SecureRandom or from fixed defaults.
 */
package app.loader;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.InvalidCounterException;
import com.assaabloy.seos.access.util.SeosException;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

public final class CryptogramUtils {

    public static final int CRYPTOGRAM_LENGTH = 16;
    public static final int MAC_LENGTH = 8;
    private static final byte[] DEFAULT_CHALLENGE = HexUtils.toBytes("");
    private static final byte[] DEFAULT_NONCE = HexUtils.toBytes("");

    private CryptogramUtils() {
    }

    public static TlvParser buildAuthTemplate(SymmetricKeyPair symmetricKeyPair, byte[] part1, byte[] part2, byte[] part3) {
        byte[] plain = new FluentOutputStream().write(part1).write(part2).write(part3).toByteArray();
        // The IV is a zero-filled array as long as the cipher's block, so the receiver must use
        // the same IV in decryptAuthTemplate.
        byte[] encrypted = symmetricKeyPair.encryptionKey().encrypt(plain, new byte[symmetricKeyPair.encryptionAlgorithm().blockSize()], false);
        byte[] mac = MacUtils.truncateToMacLength(symmetricKeyPair.macKey().cmac(encrypted));
        return new TlvParser(TlvParser.RESPONSE_TAG, new FluentOutputStream().write(encrypted).write(mac).toByteArray());
    }

    /**
     * On a mismatch, the first two bytes are read big-endian as the counter the sender used. For
     * example, with 5 expected and a cryptogram made for 7 whose first bytes read 7, the
     * regenerated cryptogram matches and InvalidCounterException carries 7. Any other mismatch is
     * a plain validation failure.
     */
    public static void verifyCounter(SymmetricKeyPair symmetricKeyPair, byte[] cryptogram, short counter, String detail) {
        if (!Arrays.equals(cryptogram, CounterCryptogram.generate(symmetricKeyPair, counter).getBytes())) {
            short receivedCounter = ByteBuffer.wrap(cryptogram).getShort();
            if (Arrays.equals(cryptogram, CounterCryptogram.generate(symmetricKeyPair, receivedCounter).getBytes())) {
                throw new InvalidCounterException(receivedCounter);
            }
            throw new SeosException(GeneratedOutlineSupport.outline0("Cryptogram data validation failed: ", detail));
        }
    }

    /**
     * The value must be at least MAC_LENGTH bytes, or Arrays.copyOf gets a negative length and
     * throws. For a 24-byte value, bytes 0 to 15 are MACed and decrypted and bytes 16 to 23 are
     * the MAC.
     */
    public static byte[] decryptAuthTemplate(byte[] authTemplate, SymmetricKeyPair symmetricKeyPair) {
        TlvParser template = TlvParser.parse(authTemplate);
        if (template.hasTag(TlvParser.RESPONSE_TAG)) {
            byte[] value = template.tagBytes(TlvParser.RESPONSE_TAG);
            // The last 8 bytes hold the truncated CMAC over the encrypted data
            MacUtils.verifyMac(MacUtils.truncateToMacLength(symmetricKeyPair.macKey().cmac(Arrays.copyOf(value, value.length - MAC_LENGTH))), Arrays.copyOfRange(value, value.length - MAC_LENGTH, value.length));
            return symmetricKeyPair.encryptionKey().decrypt(Arrays.copyOf(value, value.length - MAC_LENGTH), new byte[symmetricKeyPair.encryptionAlgorithm().blockSize()], false);
        }
        throw new SeosException("Invalid response, expected response tag in the authentication template");
    }

    /**
     * If the plaintext is shorter than 16 bytes, copyOfRange pads the missing bytes with zeros
     * before comparing. The whole plaintext is returned only when both 8-byte blocks match.
     */
    public static byte[] decryptAndVerify(byte[] authTemplate, SymmetricKeyPair symmetricKeyPair, byte[] expectedFirst, byte[] expectedSecond) {
        byte[] decrypted = decryptAuthTemplate(authTemplate, symmetricKeyPair);
        checkEqual(Arrays.copyOfRange(decrypted, 0, 8), expectedFirst, "");
        checkEqual(Arrays.copyOfRange(decrypted, 8, 16), expectedSecond, "");
        return decrypted;
    }

    /**
     * Gives 16 random bytes, or the fixed default when useFixed is true.
     */
    public static byte[] generateChallenge(boolean useFixed) {
        return randomOrCopy(useFixed, DEFAULT_CHALLENGE, 16);
    }

    private static void checkEqual(byte[] actual, byte[] expected, String detail) {
        if (!Arrays.equals(actual, expected)) {
            throw new SeosException(GeneratedOutlineSupport.outline0("Cryptogram data validation failed: ", detail));
        }
    }

    // Returns a copy of the fixed value when requested, otherwise fresh random bytes
    private static byte[] randomOrCopy(boolean useFixed, byte[] fixed, int length) {
        if (useFixed) {
            return ArrayUtils.copy(fixed);
        }
        byte[] random = new byte[length];
        new SecureRandom().nextBytes(random);
        return random;
    }

    /**
     * Same layout as decryptAndVerify, but the first block goes through verifyCounter, so a
     * cryptogram made for another counter surfaces as InvalidCounterException rather than a plain
     * validation failure.
     */
    public static byte[] decryptWithCounter(byte[] authTemplate, SymmetricKeyPair symmetricKeyPair, short counter, byte[] expected) {
        byte[] decrypted = decryptAuthTemplate(authTemplate, symmetricKeyPair);
        verifyCounter(symmetricKeyPair, Arrays.copyOfRange(decrypted, 0, 8), counter, "");
        checkEqual(Arrays.copyOfRange(decrypted, 8, 16), expected, "");
        return decrypted;
    }

    /**
     * Gives 8 random bytes, or the fixed default when useFixed is true.
     */
    public static byte[] generateNonce(boolean useFixed) {
        return randomOrCopy(useFixed, DEFAULT_NONCE, 8);
    }
}
