package app.loader;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.bouncycastle.util.encoders.Base64;

/**
 * Encrypted data as it is stored: cipher text, IV and the salt (key label) it was made with. The
 * cipher text and IV are kept as bytes and stored as text of a {@link Kind}.
 */
public final class EncryptedValue {

    /** How bytes are written as text. */
    public enum Kind {
        /**
         * Bytes as Base64 text.
         */
        ALPHA {
            @Override
            String encode(byte[] bytes) {
                return Base64.toBase64String(bytes);
            }

            @Override
            byte[] decode(String text) {
                return Base64.decode(text);
            }
        },
        /**
         * Bytes as hex text.
         */
        BETA {
            @Override
            String encode(byte[] bytes) {
                return HexUtils.toHex(bytes);
            }

            @Override
            byte[] decode(String text) {
                return HexUtils.toBytes(text);
            }
        };

        abstract String encode(byte[] bytes);

        abstract byte[] decode(String text);
    }

    private final byte[] cipherText;
    private final byte[] iv;
    private final String salt;

    /** From stored text; missing text stays missing. */
    public EncryptedValue(String cipherText, Kind cipherTextKind, String iv, Kind ivKind, String salt) {
        // Null text gives a null array rather than a failure, so a missing IV stays missing.
        this(cipherText == null ? null : cipherTextKind.decode(cipherText), iv == null ? null : ivKind.decode(iv), salt);
    }

    /**
     * The arrays are kept as passed, not copied, and the getters return them too, so a change by
     * any holder shows here.
     */
    public EncryptedValue(byte[] cipherText, byte[] iv, String salt) {
        this.cipherText = cipherText;
        this.iv = iv;
        this.salt = salt;
    }

    public byte[] getCiphertext() {
        return cipherText;
    }

    public byte[] getIv() {
        return iv;
    }

    /** The cipher text as text of the kind. */
    public String encodedCipherText(Kind kind) {
        return cipherText == null ? null : kind.encode(cipherText);
    }

    /** The IV as text of the kind. */
    public String encodedIv(Kind kind) {
        return iv == null ? null : kind.encode(iv);
    }

    /**
     * The default text form is Base64; use encodedCipherText with BETA for hex.
     */
    public String cipherText() {
        return encodedCipherText(Kind.ALPHA);
    }

    public String iv() {
        return encodedIv(Kind.ALPHA);
    }

    public String saltValue() {
        return salt;
    }
}
