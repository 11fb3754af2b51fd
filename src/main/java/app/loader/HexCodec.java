/*
 * Converts between byte arrays and hexadecimal text. toHex maps each byte to two characters from a
 * digit table built once in the static initializer. fromHex turns each pair of characters into one
 * byte by calling, through reflection, a static method that takes a char, and hexValue gives the
 * numeric value of a single hex digit. Alongside the conversion, the static initializer, toHex,
 * fromHex and hexValue read and rewrite the public static counters base and state, partly from the
 * Integer results of static no-argument methods invoked through reflection. Reflection failures
 * and exceptions from invoked code are rethrown unchecked through rethrow, so only toHex declares
 * a checked exception.
 */
package app.loader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HexCodec {
    /**
     * Indexed by nibble values 0 to 15, so it must hold at least 16 characters; it is assigned
     * once in the static initializer and, being final, cannot be replaced afterwards.
     */
    private static final char[] hexDigits;
    /**
     * These four counters are public and mutable and are shared by every method here, which
     * combine them as (one + base) * base % two and compare the result with state; with the
     * starting values 25, 1, 2 and 0 the product is 650, and 650 % 2 is 0, which equals state.
     */
    public static int base = 25;
    public static int one = 1;
    public static int two = 2;
    public static int state = 0;

    static {
        try {
            // The digit table is decoded with two key characters, each from a key source XORed
            // with a constant; if this throws, class initialization fails, and the JVM reports any
            // non-Error as ExceptionInInitializerError, so hexDigits is never usable.
            hexDigits = StringDecoder.decodeTwoKeys("",
                    (char) (FirstKeySource.key() ^ 0x3192790f),
                    (char) (SecondKeySource.key() ^ 0x17f6d9d2)).toCharArray();
            int current = base;
            int product = (one + current) * current;
            // getMethod with no parameter types finds a public no-argument method, and
            // invoke(null, ...) requires it to be static; its result is cast to Integer, so any
            // other return type throws ClassCastException.
            Method divisorMethod = Class.forName(StringDecoder.decodeThreeKeys("",
                    (char) (ThirdKeySource.key() ^ 0x63ad8a02),
                    (char) (FirstKeySource.key() ^ 0x31927954),
                    (char) (SecondKeySource.key() ^ 0x17f6d9db)))
                    .getMethod(StringDecoder.decodeTwoKeys("",
                    (char) (ThirdKeySource.key() ^ 0x63ad8a42),
                    (char) (FirstKeySource.key() ^ 0x31927901)));
            Object[] divisorArgs = new Object[0];
            Object divisor;
            try {
                divisor = divisorMethod.invoke(null, divisorArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException lets the invoked method's own exception
                // propagate instead of the reflection wrapper.
                throw e.getCause();
            } catch (Exception e) {
                // Lookup and access failures such as ClassNotFoundException or
                // NoSuchMethodException propagate unchanged.
                throw e;
            }
            // The reflective results only drive the integrity counters base and state
            if (product % ((Integer) divisor).intValue() != state) {
                int currentForOffset = base;
                Method offsetMethod = Class.forName(StringDecoder.decodeTwoKeys("",
                        (char) (ThirdKeySource.key() ^ 0x63ad8ad5),
                        (char) (FirstKeySource.key() ^ 0x31927907)))
                        .getMethod(StringDecoder.decodeThreeKeys("",
                        (char) (ThirdKeySource.key() ^ 0x63ad8a49),
                        (char) (FourthKeySource.key() ^ 0x81df2ff8),
                        (char) (SecondKeySource.key() ^ 0x17f6d9de)));
                Object[] offsetArgs = new Object[0];
                Object offset;
                try {
                    offset = offsetMethod.invoke(null, offsetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // sum is captured from base before the nested branch can replace base, while
                // scaled below uses whatever base holds after that branch.
                int sum = currentForOffset + ((Integer) offset).intValue();
                int currentForAddend = base;
                Method addendMethod = Class.forName(StringDecoder.decodeThreeKeys("",
                        (char) (ThirdKeySource.key() ^ 0x63ad8a82),
                        (char) (ThirdKeySource.key() ^ 0x63ad8a75),
                        (char) (ThirdKeySource.key() ^ 0x63ad8a34)))
                        .getMethod(StringDecoder.decodeTwoKeys("",
                        (char) (ThirdKeySource.key() ^ 0x63ad8a9b),
                        (char) (FourthKeySource.key() ^ 0x81df2f24)));
                Object[] addendArgs = new Object[0];
                Object addend;
                try {
                    addend = addendMethod.invoke(null, addendArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Multiplication binds before %, so (currentForAddend + addend) * base is computed
                // first and only then reduced modulo two.
                if ((currentForAddend + ((Integer) addend).intValue())
                        * base % two != state) {
                    Method resetMethod = Class.forName(StringDecoder.decodeThreeKeys("",
                            (char) (FourthKeySource.key() ^ 0x81df2f07),
                            (char) (FirstKeySource.key() ^ 0x3192794b),
                            (char) (SecondKeySource.key() ^ 0x17f6d9d9)))
                            .getMethod(StringDecoder.decodeTwoKeys("",
                            (char) (FourthKeySource.key() ^ 0x81df2f10),
                            (char) (SecondKeySource.key() ^ 0x17f6d9d8)));
                    Object[] resetArgs = new Object[0];
                    Object resetValue;
                    try {
                        resetValue = resetMethod.invoke(null, resetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    base = (Integer) resetValue;
                    state = 84;
                }
                int scaled = sum * base;
                Method secondDivisorMethod = Class.forName(StringDecoder.decodeThreeKeys("",
                        (char) (FourthKeySource.key() ^ 0x81df2ffd),
                        (char) (FirstKeySource.key() ^ 0x31927941),
                        (char) (FirstKeySource.key() ^ 0x31927903)))
                        .getMethod(StringDecoder.decodeTwoKeys("",
                        (char) (ThirdKeySource.key() ^ 0x63ad8a30),
                        (char) (0x31927901 ^ FirstKeySource.key())));
                Object[] secondDivisorArgs = new Object[0];
                Object secondDivisor;
                try {
                    secondDivisor = secondDivisorMethod.invoke(null, secondDivisorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (scaled % ((Integer) secondDivisor).intValue() != state) {
                    Method fallbackMethod = Class.forName(StringDecoder.decodeTwoKeys("",
                            (char) (FourthKeySource.key() ^ 0x81df2f82),
                            (char) (FourthKeySource.key() ^ 0x81df2f24)))
                            .getMethod(StringDecoder.decodeThreeKeys("",
                            (char) (SecondKeySource.key() ^ 0x17f6d9b6),
                            (char) (FirstKeySource.key() ^ 0x319279f9),
                            (char) (FirstKeySource.key() ^ 0x31927907)));
                    Object[] fallbackArgs = new Object[0];
                    Object fallbackValue;
                    try {
                        fallbackValue = fallbackMethod.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    base = (Integer) fallbackValue;
                    state = 57;
                }
                // These assignments run whenever the outer branch is entered, so they overwrite
                // any base and state values set by the nested branches above.
                base = 89;
                state = 22;
            }
        } catch (Throwable thrown) {
            // Routed through rethrow because a static initializer cannot declare checked
            // exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * A null array throws NullPointerException at data.length, and an empty array returns an empty
     * string; the builder is presized to exactly two characters per byte.
     */
    public static String toHex(byte[] data) throws Throwable {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            char[] digits = hexDigits;
            // b >> 4 sign-extends negative bytes, and & 0xf keeps only the low four bits of the
            // result: for b = -1 (0xFF), -1 >> 4 is -1 and -1 & 0xf is 15, and the next line also
            // yields 15, so both characters come from hexDigits[15].
            sb.append(digits[b >> 4 & 0xf]);
            sb.append(digits[b & 0xf]);
            // This counter work runs after the two characters are appended, so any change to base
            // or state cannot affect the characters already written for this byte.
            int current = base;
            int product = current * (one + current);
            Method divisorMethod = Class.forName(StringDecoder.decodeThreeKeys("",
                    (char) (FourthKeySource.key() ^ 0x81df2fa4),
                    (char) (FourthKeySource.key() ^ 0x81df2f48),
                    (char) (SecondKeySource.key() ^ 0x17f6d9dd)))
                    .getMethod(StringDecoder.decodeTwoKeys("",
                    (char) (ThirdKeySource.key() ^ 0x63ad8afd),
                    (char) (FourthKeySource.key() ^ 0x81df2f25)));
            Object[] divisorArgs = new Object[0];
            Object divisor;
            try {
                divisor = divisorMethod.invoke(null, divisorArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Unlike the similar checks elsewhere, this one compares against the literal 0 rather
            // than state.
            if (product % ((Integer) divisor).intValue() != 0) {
                int inner = base;
                // When this branch sets base to 24 and state to 58, both are replaced again a few
                // lines later by the reflective result and 62.
                if ((one + inner) * inner % two != state) {
                    base = 24;
                    state = 58;
                }
                Method resetMethod = Class.forName(StringDecoder.decodeTwoKeys("",
                        (char) (FourthKeySource.key() ^ 0x81df2f73),
                        (char) (FourthKeySource.key() ^ 0x81df2f27)))
                        .getMethod(StringDecoder.decodeThreeKeys("",
                        (char) (FourthKeySource.key() ^ 0x81df2f53),
                        (char) (SecondKeySource.key() ^ 0x17f6d966),
                        (char) (ThirdKeySource.key() ^ 0x63ad8a32)));
                Object[] resetArgs = new Object[0];
                Object resetValue;
                try {
                    resetValue = resetMethod.invoke(null, resetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                base = (Integer) resetValue;
                state = 62;
            }

            int current_ = base;
            // Runs once per byte, so a long array repeats this comparison and the reflective
            // lookup above for every element.
            if ((one + current_) * current_ % two != state) {
                base = 10;
                state = 56;
            }
        }
        return sb.toString();
    }

    /**
     * These fixed-value methods are public, static and take no arguments, the shape that the
     * getMethod lookups and Integer casts in this class accept.
     */
    public static int seventyTwo() {
        return 72;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantZero() {
        return 0;
    }

    public static int constantOne() {
        return 1;
    }

    /**
     * The result holds len / 2 bytes; for an odd length the last pass reads past the end at
     * charAt(i + 1) and throws StringIndexOutOfBoundsException, so no partial array is returned,
     * while an empty string gives an empty array and null throws NullPointerException.
     */
    public static byte[] fromHex(String hex) {
        try {
            int len = hex.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                Object[] highArgs = new Object[1];
                char highChar = hex.charAt(i);
                // getDeclaredMethod with char.class finds a method declared directly in the
                // looked-up class, of any visibility, that takes exactly one char.
                Method highMethod = Class.forName(StringDecoder.decodeTwoKeys("",
                        (char) (SecondKeySource.key() ^ 0x17f6d907),
                        (char) (FourthKeySource.key() ^ 0x81df2f25)))
                        .getDeclaredMethod(StringDecoder.decodeTwoKeys("",
                        (char) (SecondKeySource.key() ^ 0x17f6d9a5),
                        (char) (ThirdKeySource.key() ^ 0x63ad8a33)), char.class);
                // The char is boxed to Character in the argument array, and invoke unboxes it back
                // to the char parameter.
                highArgs[0] = highChar;
                Object highResult;
                try {
                    highResult = highMethod.invoke(null, highArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                } catch (Exception e) {
                    throw e;
                }
                int high = (Integer) highResult;
                int current = base;
                if (current * (one + current) % two != 0) {
                    base = 42;
                    state = 54;
                }
                Object[] lowArgs = new Object[1];
                char lowChar = hex.charAt(i + 1);
                Method lowMethod = Class.forName(StringDecoder.decodeTwoKeys("",
                        (char) (FourthKeySource.key() ^ 0x81df2ff9),
                        (char) (SecondKeySource.key() ^ 0x17f6d9d2)))
                        .getDeclaredMethod(StringDecoder.decodeTwoKeys("",
                        (char) (FourthKeySource.key() ^ 0x81df2f6c),
                        (char) (SecondKeySource.key() ^ 0x17f6d9da)), char.class);
                lowArgs[0] = lowChar;
                Object lowResult;
                try {
                    lowResult = lowMethod.invoke(null, lowArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                } catch (Exception e) {
                    throw e;
                }
                int low = (Integer) lowResult;
                // The two values are combined as returned, without a range check: high 15 and low
                // 15 give 255, which the byte cast stores as -1, and high 4 with low 1 gives 65.
                data[i / 2] = (byte) (high * 16 + low);
            }
            return data;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Value of a hex digit, or -1 if c is none
    private static int hexValue(char c) {
        // Decimal digits return c - '0', so '7' gives 7; the counter branch inside can reassign
        // base and state but never changes the returned value.
        try {
            if ('0' <= c && c <= '9') {
                int current = base;
                if (current * (one + current) % two != 0) {
                    base = 33;
                    Method stateMethod = Class.forName(StringDecoder.decodeTwoKeys("",
                            (char) (FourthKeySource.key() ^ 0x81df2f26),
                            (char) (FourthKeySource.key() ^ 0x81df2f20)))
                            .getMethod(StringDecoder.decodeTwoKeys("",
                            (char) (ThirdKeySource.key() ^ 0x63ad8a10),
                            (char) (FirstKeySource.key() ^ 0x31927903)));
                    Object[] stateArgs = new Object[0];
                    Object stateValue;
                    try {
                        stateValue = stateMethod.invoke(null, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    state = (Integer) stateValue;
                }
                return c - '0';
            }
            // Every character that is not a decimal digit reaches this check, including those that
            // end up returning -1.
            int current = base;
            int product = (one + current) * current;
            Method divisorMethod = Class.forName(StringDecoder.decodeThreeKeys("",
                    (char) (FirstKeySource.key() ^ 0x31927967),
                    (char) (FourthKeySource.key() ^ 0x81df2f22),
                    (char) (FourthKeySource.key() ^ 0x81df2f25)))
                    .getMethod(StringDecoder.decodeTwoKeys("",
                    (char) (FourthKeySource.key() ^ 0x81df2f98),
                    (char) (ThirdKeySource.key() ^ 0x63ad8a30)));
            Object[] divisorArgs = new Object[0];
            Object divisor;
            try {
                divisor = divisorMethod.invoke(null, divisorArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            } catch (Exception e) {
                throw e;
            }
            if (product % ((Integer) divisor).intValue() != state) {
                Method resetMethod = Class.forName(StringDecoder.decodeThreeKeys("",
                        (char) (FourthKeySource.key() ^ 0x81df2f1d),
                        (char) (FirstKeySource.key() ^ 0x31927957),
                        (char) (FirstKeySource.key() ^ 0x31927905)))
                        .getMethod(StringDecoder.decodeThreeKeys("",
                        (char) (SecondKeySource.key() ^ 0x17f6d93e),
                        (char) (SecondKeySource.key() ^ 0x17f6d955),
                        (char) (SecondKeySource.key() ^ 0x17f6d9da)));
                Object[] resetArgs = new Object[0];
                Object resetValue;
                try {
                    resetValue = resetMethod.invoke(null, resetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                } catch (Exception e) {
                    throw e;
                }
                base = (Integer) resetValue;
                state = 56;
            }
            // 'A' <= c also admits every lowercase letter, so the c <= 'F' test below picks out
            // 'A' to 'F' ('C' gives 12), and other characters fall through to the lowercase check.
            if ('A' <= c) {
                int upperCurrent = base;
                int remainder = (one + upperCurrent) * upperCurrent % two;
                Method expectedMethod = Class.forName(StringDecoder.decodeTwoKeys("",
                        (char) (FirstKeySource.key() ^ 0x319279df),
                        (char) (SecondKeySource.key() ^ 0x17f6d9dc)))
                        .getMethod(StringDecoder.decodeThreeKeys("",
                        (char) (FourthKeySource.key() ^ 0x81df2ff4),
                        (char) (FirstKeySource.key() ^ 0x3192798a),
                        (char) (FirstKeySource.key() ^ 0x31927907)));
                Object[] expectedArgs = new Object[0];
                Object expected;
                try {
                    expected = expectedMethod.invoke(null, expectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                } catch (Exception e) {
                    throw e;
                }
                if (remainder != ((Integer) expected).intValue()) {
                    base = 0;
                    state = 63;
                }
                if (c <= 'F') return c - 'A' + 10;
            }

            // Lowercase digits pass through the uppercase block without returning, so 'c' gives 12
            // here; characters between '9' and 'A', such as ':', skip that block and return -1, as
            // do 'G' and 'g'.
            if ('a' <= c && c <= 'f') return c - 'a' + 10;
            return -1;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original throwable is thrown unchanged;
        // the RuntimeException return type is never produced and only lets callers write throw
        // rethrow(x), so the compiler sees that path end.
        throw (T) thrown;
    }
}
