/*
 * Runs a runtime check that loads a class and a no-argument static method by reflection, invokes
 * it, and compares the int it returns with a value computed from seed, result and divisor. On a
 * mismatch a second reflected static method is invoked and its return value is stored in result.
 * On both paths verifyAndKill ends by killing the current process, so callers should not expect it
 * to return normally.
 */
package app.loader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class IntegrityCheck {
    public static int seed = 17;
    public static int divisor = 2;
    public static int result = 1;

    private IntegrityCheck() {
    }

    public static int zeroValue() {
        return 0;
    }

    public static int thirtyThreeValue() {
        return 33;
    }

    // Compares a reflectively obtained value with a computed one; the current process is terminated in every case.
    public static void verifyAndKill() throws Throwable {
        // The pid is read first so that the kill at the end targets this process.
        int pid = android.os.Process.myPid();
        int seedValue = seed;
        // With the initial values this is (1 + 17) * 17 % 2 = 306 % 2 = 0.
        int expectedResult = (result + seedValue) * seedValue % divisor;
        Method method = Class
                .forName(StringDecoder.decodeChars("",
                        (char) (CharKeyFour.maskA() ^ 0x17f6d906),
                        (char) (CharKeyTwo.maskB() ^ 0x81df2f05),
                        (char) (CharKeyTwo.maskB() ^ 0x81df2f20)))
                .getMethod(
                        StringDecoder.decodeTail("",
                                (char) (CharKeyFour.maskA() ^ 0x17f6d9f5),
                                (char) (CharKeyOne.maskD() ^ 0x31927903)));
        Object actualResult;
        try {
            // The target is null because the method is static; an exception thrown inside it is
            // unwrapped and rethrown as itself.
            actualResult = method.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The return value is cast to Integer, so a null or non-Integer result fails here with
        // NullPointerException or ClassCastException.
        if (expectedResult != ((Integer) actualResult).intValue()) {
            seed = 97;
            Method updateMethod = Class
                    .forName(StringDecoder.decodeTail("",
                            (char) (CharKeyFour.maskA() ^ 0x17f6d94c),
                            (char) (CharKeyTwo.maskB() ^ 0x81df2f25)))
                    .getMethod(
                            StringDecoder.decodeTail("",
                                    (char) (CharKeyThree.maskE() ^ 0x63ad8a4d),
                                    (char) (CharKeyFour.maskA() ^ 0x17f6d9d8)));
            Object updatedResult;
            try {
                updatedResult = updateMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            result = (Integer) updatedResult;
        }
        // Reached after both the matching and the mismatching comparison.
        android.os.Process.killProcess(pid);
    }
}
