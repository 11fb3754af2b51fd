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

    public static TlvParser buildAuthTemplate(SymmetricKeyPair symmetricKeyPair, byte[] bArr, byte[] bArr2, byte[] bArr3) {
        byte[] write = new FluentOutputStream().write(bArr).write(bArr2).write(bArr3).toByteArray();
        byte[] encrypt = symmetricKeyPair.encryptionKey().encrypt(write, new byte[symmetricKeyPair.encryptionAlgorithm().blockSize()], false);
        byte[] truncateToMacLength = MacUtils.truncateToMacLength(symmetricKeyPair.macKey().cmac(encrypt));
        return new TlvParser(TlvParser.RESPONSE_TAG, new FluentOutputStream().write(encrypt).write(truncateToMacLength).toByteArray());
    }

    public static void verifyCounter(SymmetricKeyPair symmetricKeyPair, byte[] bArr, short s, String str) {
        if (!Arrays.equals(bArr, CounterCryptogram.generate(symmetricKeyPair, s).getBytes())) {
            short s2 = ByteBuffer.wrap(bArr).getShort();
            if (Arrays.equals(bArr, CounterCryptogram.generate(symmetricKeyPair, s2).getBytes())) {
                throw new InvalidCounterException(s2);
            }
            throw new SeosException(GeneratedOutlineSupport.outline0("Cryptogram data validation failed: ", str));
        }
    }

    public static byte[] decryptAuthTemplate(byte[] bArr, SymmetricKeyPair symmetricKeyPair) {
        TlvParser template = TlvParser.parse(bArr);
        if (template.hasTag(TlvParser.RESPONSE_TAG)) {
            byte[] value = template.tagBytes(TlvParser.RESPONSE_TAG);
            // The last 8 bytes hold the truncated CMAC over the encrypted data
            MacUtils.verifyMac(MacUtils.truncateToMacLength(symmetricKeyPair.macKey().cmac(Arrays.copyOf(value, value.length - 8))), Arrays.copyOfRange(value, value.length - 8, value.length));
            return symmetricKeyPair.encryptionKey().decrypt(Arrays.copyOf(value, value.length - 8), new byte[symmetricKeyPair.encryptionAlgorithm().blockSize()], false);
        }
        throw new SeosException("Invalid response, expected response tag in the authentication template");
    }

    public static byte[] decryptAndVerify(byte[] bArr, SymmetricKeyPair symmetricKeyPair, byte[] bArr2, byte[] bArr3) {
        byte[] decryptAuthTemplate = decryptAuthTemplate(bArr, symmetricKeyPair);
        checkEqual(Arrays.copyOfRange(decryptAuthTemplate, 0, 8), bArr2, "");
        checkEqual(Arrays.copyOfRange(decryptAuthTemplate, 8, 16), bArr3, "");
        return decryptAuthTemplate;
    }

    public static byte[] generateChallenge(boolean z) {
        return randomOrCopy(z, DEFAULT_CHALLENGE, 16);
    }

    private static void checkEqual(byte[] bArr, byte[] bArr2, String str) {
        if (!Arrays.equals(bArr, bArr2)) {
            throw new SeosException(GeneratedOutlineSupport.outline0("Cryptogram data validation failed: ", str));
        }
    }

    // Returns a copy of the fixed value when requested, otherwise fresh random bytes
    private static byte[] randomOrCopy(boolean z, byte[] bArr, int i) {
        if (z) {
            return ArrayUtils.copy(bArr);
        }
        byte[] bArr2 = new byte[i];
        new SecureRandom().nextBytes(bArr2);
        return bArr2;
    }

    public static byte[] decryptWithCounter(byte[] bArr, SymmetricKeyPair symmetricKeyPair, short s, byte[] bArr2) {
        byte[] decryptAuthTemplate = decryptAuthTemplate(bArr, symmetricKeyPair);
        verifyCounter(symmetricKeyPair, Arrays.copyOfRange(decryptAuthTemplate, 0, 8), s, "");
        checkEqual(Arrays.copyOfRange(decryptAuthTemplate, 8, 16), bArr2, "");
        return decryptAuthTemplate;
    }

    public static byte[] generateNonce(boolean z) {
        return randomOrCopy(z, DEFAULT_NONCE, 8);
    }
}
