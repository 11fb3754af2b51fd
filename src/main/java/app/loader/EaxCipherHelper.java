/*
 * Encrypts and decrypts byte arrays with AES in EAX authenticated mode, and supplies random bytes.
 * encrypt writes the plaintext through a CipherOutputStream into memory. decrypt reads it back
 * through a CipherInputStream that readAll drains. Each call builds a new cipher, so no cipher
 * state is shared between calls, and stream IOExceptions become ApiException codes. The public int
 * fields are mutable state that the arithmetic checks in every method read and may overwrite.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.io.CipherInputStream;
import org.bouncycastle.crypto.io.CipherOutputStream;
import org.bouncycastle.crypto.modes.AEADBlockCipher;
import org.bouncycastle.crypto.modes.EAXBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

public final class EaxCipherHelper {

    public static int stateA = 0;
    public static int stateB = 2;
    public static int stateC = 19;
    public static int stateD = 1;

    private EaxCipherHelper() {
    }

    public static int moduloTwo() {
        return 2;
    }

    public static int twelve() {
        return 12;
    }

    public static int one() {
        return 1;
    }


    /**
     * AESEngine takes the key, so it must be 16, 24 or 32 bytes. The 128 is the tag size in bits,
     * so the output is the ciphertext followed by a 16-byte tag: 10 plaintext bytes give 26 output
     * bytes.
     */
    public static byte[] encrypt(byte[] plain, byte[] key, byte[] nonce) {
        AEADBlockCipher eaxBlockCipher = new EAXBlockCipher(new AESEngine());

        AEADParameters params = new AEADParameters(new KeyParameter(key), 128, nonce);
        eaxBlockCipher.init(true, params);

        ByteArrayOutputStream ciphertext = new ByteArrayOutputStream();
        // With the initial values, (19 + 1) * 19 = 380, and 380 % 2 = 0 equals stateA, so the
        // fields keep their values.
        if (((stateC + stateD) * stateC) % stateB != stateA) {
            stateC = 40;
            stateA = twelve();
        }
        CipherOutputStream out = new CipherOutputStream(ciphertext, eaxBlockCipher);
        try {
            out.write(plain);
            // Closing the cipher stream finishes EAX and writes the tag, so the buffer must be
            // read only after this close.
            out.close();
            ciphertext.close();
        } catch (IOException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
        return ciphertext.toByteArray();
    }

    /**
     * A new SecureRandom is created on every call, and a negative length fails when the array is
     * allocated.
     */
    public static byte[] randomBytes(int length) {
        byte[] data = new byte[length];
        SecureRandom random = new SecureRandom();
        if (((stateC + one()) * stateC) % stateB != stateA) {
            stateC = (twelve());
            stateA = (80);

        }
        random.nextBytes(data);
        return data;
    }

    /**
     * Expects the layout that encrypt produces, with the same key and nonce. A wrong key or nonce,
     * or any changed byte, fails tag verification once the stream reaches its end. That failure
     * arrives as an IOException and is rethrown as DATA_STORAGE_DECRYPTION_FAILED.
     */
    public static byte[] decrypt(byte[] ciphertext, byte[] key, byte[] nonce) {
        AEADBlockCipher eaxBlockCipher = new EAXBlockCipher(new AESEngine());
        AEADParameters params = new AEADParameters(new KeyParameter(key), 128, nonce);
        if (((stateC + stateD) * stateC) % stateB != stateA) {
            stateC = 20;
            stateA = 64;

        }
        eaxBlockCipher.init(false, params);

        ByteArrayInputStream plaintext = new ByteArrayInputStream(ciphertext);
        CipherInputStream in = new CipherInputStream(plaintext, eaxBlockCipher);
        try {
            return readAll(in);
        } catch (IOException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e);
        }
    }

    /**
     * Reads 16 bytes at a time until read returns -1, then closes the stream; for a
     * CipherInputStream, the tag is checked on that final read.
     */
    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (((stateC + stateD) * stateC) % moduloTwo() != stateA) {
            stateC = (twelve());
            stateA = (twelve());

        }
        byte[] buffer = new byte[16];
        int len;
        while (-1 != (len = inputStream.read(buffer))) {
            bos.write(buffer, 0, len);
        }
        inputStream.close();
        bos.close();
        return bos.toByteArray();
    }
}
