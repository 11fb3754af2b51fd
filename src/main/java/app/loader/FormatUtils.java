/*
 * Builds short labelled strings with String.format. Each format pattern and each literal argument
 * is rebuilt at call time by StringDecoder from characters made by XORing a constant with a value
 * from XorKeyA, CharMixerTwo, BitMaskProvider or ConstantSourceD. Because no pattern appears as a
 * literal here, each method's output depends on those helpers returning their expected values. Two
 * methods add an optional piece only when its argument is non-null, joining it through
 * GeneratedOutlineSupport.outline0.
 */
package app.loader;

import com.android.tools.r8.GeneratedOutlineSupport;

public class FormatUtils {
    /**
     * Decoded once during class initialisation, so a failure in any helper call surfaces as a
     * class initialisation error.
     */
    private static final String prefix = StringDecoder.decodeTail("", (char)(CharMixerTwo.mixChar()^0x17f6d985), (char)(XorKeyA.xorKey()^0x31927904));

    /**
     * Private so the class is used only through its static methods.
     */
    private FormatUtils() {
    }

    /**
     * The caller's value fills the first placeholder, and a string built from three decoded
     * characters fills the second.
     */
    public static String formatWithLabel(String value) {
        return String.format(StringDecoder.decodeTail("", (char)(XorKeyA.xorKey()^0x31927985), (char)(CharMixerTwo.mixChar()^0x17f6d9d8)), value, StringDecoder.decodeChars("", (char)(XorKeyA.xorKey()^0x319279ed), (char)(BitMaskProvider.bitMask()^0x63ad8a93), (char)(BitMaskProvider.bitMask()^0x63ad8a34)));
    }

    /**
     * Argument order matters: label, then a decoded separator, then value, so the pattern must
     * hold three placeholders.
     */
    public static String formatWithLabelAndValue(String label, String value) {
        return String.format(StringDecoder.decodeTail("", (char)(XorKeyA.xorKey()^0x31927966), (char)(CharMixerTwo.mixChar()^0x17f6d9d8)), label, StringDecoder.decodeChars("", (char)(BitMaskProvider.bitMask()^0x63ad8ae6), (char)(BitMaskProvider.bitMask()^0x63ad8abb), (char)(CharMixerTwo.mixChar()^0x17f6d9da)), value);
    }

    /**
     * When suffix is null the last argument is an empty string, so the final placeholder prints
     * nothing instead of the word "null".
     */
    public static String formatWithOptionalSuffix(String value, String label, String suffix) {
        return String.format(StringDecoder.decodeTail("", (char)(XorKeyA.xorKey()^0x31927964), (char)(ConstantSourceD.constantValue()^0x81df2f2c)), value, StringDecoder.decodeTail("", (char)(BitMaskProvider.bitMask()^0x63ad8adb), (char)(XorKeyA.xorKey()^0x31927903)), label, suffix != null ? GeneratedOutlineSupport.outline0(StringDecoder.decodeChars("", (char)(BitMaskProvider.bitMask()^0x63ad8afa), (char)(ConstantSourceD.constantValue()^0x81df2fb2), (char)(ConstantSourceD.constantValue()^0x81df2f25)), suffix) : "");
    }

    public static String formatDetailed(String value) {
        return String.format(StringDecoder.decodeTail("", (char)(XorKeyA.xorKey()^0x31927909), (char)(ConstantSourceD.constantValue()^0x81df2f22)), value, StringDecoder.decodeChars("", (char)(XorKeyA.xorKey()^0x3192790a), (char)(BitMaskProvider.bitMask()^0x63ad8a4e), (char)(ConstantSourceD.constantValue()^0x81df2f24)));
    }

    /**
     * Same three-argument shape as formatTagged; only the decoded pattern and separator differ.
     */
    public static String formatPair(String label, String value) {
        return String.format(StringDecoder.decodeTail("", (char)(ConstantSourceD.constantValue()^0x81df2f29), (char)(XorKeyA.xorKey()^0x31927909)), label, StringDecoder.decodeTail("", (char)(CharMixerTwo.mixChar()^0x17f6d954), (char)(ConstantSourceD.constantValue()^0x81df2f26)), value);
    }

    public static String formatTagged(String label, String value) {
        return String.format(StringDecoder.decodeTail("", (char)(ConstantSourceD.constantValue()^0x81df2fa0), (char)(XorKeyA.xorKey()^0x31927900)), label, StringDecoder.decodeTail("", (char)(ConstantSourceD.constantValue()^0x81df2f15), (char)(BitMaskProvider.bitMask()^0x63ad8a31)), value);
    }

    /**
     * A null value becomes an empty string, so only the label and decoded separator remain in the
     * output.
     */
    public static String formatWithOptionalValue(String label, String value) {
        return String.format(StringDecoder.decodeChars("", (char)(XorKeyA.xorKey()^0x3192794a), (char)(BitMaskProvider.bitMask()^0x63ad8a94), (char)(ConstantSourceD.constantValue()^0x81df2f20)), label, StringDecoder.decodeTail("", (char)(CharMixerTwo.mixChar()^0x17f6d9ff), (char)(ConstantSourceD.constantValue()^0x81df2f23)), value != null ? GeneratedOutlineSupport.outline0(StringDecoder.decodeChars("", (char)(XorKeyA.xorKey()^0x31927966), (char)(BitMaskProvider.bitMask()^0x63ad8ae5), (char)(ConstantSourceD.constantValue()^0x81df2f22)), value) : "");
    }
}
