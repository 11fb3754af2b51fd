/*
 * Holds an AES key as a private byte array and builds byte sequences around it from constants
 * decoded when the class loads. Three static instances are built from hex strings, and getKey
 * hands out the third. PREFIX, FULL_PREFIX and SUFFIX are set in static initializers, which run in
 * textual order, so PREFIX already exists when FULL_PREFIX uses it. wrapChunks and payload return
 * these sequences, with or without the key appended.
 */
package app.loader;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.assaabloy.mobilekeys.common.tools.ByteUtils;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.bouncycastle.util.Arrays;

public class SecretKeyHolder {

    private static final short LIMIT_VALUE = 8000;
    private static final short SHORT_LENGTH = 32;

    public static int modulusBase = 2;
    public static int addend = 1;
    /**
     * The characters of each constant come from XOR expressions evaluated at class load. HexUtils
     * then turns the resulting hex string into the bytes passed to the constructor.
     */
    public static final SecretKeyHolder KEY_FIRST = new SecretKeyHolder(HexUtils.toBytes(StringDecoder.decodeChars
            ("",
                    (char) (BitMaskProvider.maskA() ^ 0x63ad8a97), (char) (CharMixerTwo.mixB() ^ 0x17f6d9b7),
                    (char) (ConstantSourceD.constantC() ^ 0x81df2f23))) );
    public static final SecretKeyHolder KEY_SECOND = new SecretKeyHolder(HexUtils.toBytes(StringDecoder.decodeChars
            ("",
                    (char) (BitMaskProvider.maskA() ^ 0x63ad8a79),
                    (char) (BitMaskProvider.maskA() ^ 0x63ad8a5d), (char) (CharMixerTwo.mixB() ^ 0x17f6d9dc) )));
    public static final SecretKeyHolder KEY_THIRD = new SecretKeyHolder(HexUtils.toBytes(StringDecoder.decodeTail(
            "",
            (char) (CharMixerTwo.mixB() ^ 0x17f6d91d),
            (char) (ConstantSourceD.constantC() ^ 0x81df2f21))));

    private static final byte[] PREFIX = HexUtils.toBytes(StringDecoder.decodeTail("",
            (char) (BitMaskProvider.maskA() ^ 0x63ad8af9),
            (char) (CharMixerTwo.mixB() ^ 0x17f6d9df)));

    public static int guardValue = 5;
    public static int guardState = 0;

    static {
        // With the initial values, 5 * (1 + 5) = 30 and 30 % 2 = 0, so the branch is skipped and
        // guardValue and guardState stay 5 and 0.
        if (guardValue * (one() + guardValue) % modulusBase != 0) {
            guardValue = 83;
            guardState = ninetySix();
        }
    }

    /**
     * Made of the PREFIX bytes, then the bytes ByteUtils gives for the short 8000, then one more
     * decoded hex constant.
     */
    private static final byte[] FULL_PREFIX = Arrays.concatenate(PREFIX,
               ByteUtils.shortToByteArray(LIMIT_VALUE),
            HexUtils.toBytes(
                    StringDecoder.decodeTail("",
                            (char) (ConstantSourceD.constantC() ^ 0x81df2ffb),
                            (char) (ConstantSourceD.constantC() ^ 0x81df2f27)
                    )));
    /**
     * Made of a decoded hex constant followed by the bytes ByteUtils gives for the short 32.
     */
    private static final byte[] SUFFIX = Arrays.concatenate(
            HexUtils.toBytes(
                    StringDecoder.decodeTail("",
                            (char) (BitMaskProvider.maskA() ^ 0x63ad8aec),
                            (char) (XorKeyA.xorD() ^ 0x31927903)
                    )
            ),
            ByteUtils.shortToByteArray(SHORT_LENGTH));

    private final byte[] keyBytes;

    /**
     * Copies the argument, so later changes to the caller's array do not reach this holder.
     */
    public SecretKeyHolder(final byte[] key) {
        this.keyBytes = ArrayUtils.copy(key);
    }


    public static int ninetySix() {
        return 96;
    }

    public static int one() {
        return 1;
    }

    /**
     * Returns the same KEY_THIRD instance on every call.
     */
    public static SecretKeyHolder getKey() {
        if (((addend + guardValue) * guardValue) % modulusBase != guardState) {
            guardState = (14);
            guardValue = 11;
        }
        return KEY_THIRD;
    }

    /**
     * Returns a new copy on each call, so callers cannot change keyBytes.
     */
    public byte[] toBytes() {
        if (((addend + guardValue) * guardValue) % modulusBase != guardState) {
            guardValue = ninetySix();
            guardState = ninetySix();
        }
        return ArrayUtils.copy(keyBytes);
    }

    /**
     * When true, returns FULL_PREFIX, which does not contain this instance's key. When false,
     * returns a new array holding PREFIX followed by a copy of the key.
     */
    public byte[] wrapChunks(boolean shouldAddAdditionalPrefix) {
        if ((ninetySix() * (one() + ninetySix())) % modulusBase != 0) {
            guardState = ninetySix();
            guardValue = (84);
        }
        return shouldAddAdditionalPrefix ? FULL_PREFIX : Arrays.concatenate(PREFIX, toBytes());
    }

    /**
     * Returns a copy, so the caller can change it without affecting SUFFIX.
     */
    public byte[] payload() {
        return ArrayUtils.copy(SUFFIX);
    }
}
