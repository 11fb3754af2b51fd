package app.loader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ProcessExit {
    public static int exitCodeA = 1;
    public static int exitCodeB = 20 + 64;
    public static int exitCodeC = 0;
    public static int exitDivisor = 2;

    private ProcessExit() {
    }

    public static int getTwentyNine() {
        return 29;
    }

    public static void exitProcess() throws Throwable {
        android.os.Process.killProcess(android.os.Process.myPid());

        if ((exitCodeA + exitCodeB) * exitCodeB % exitDivisor != exitCodeC) {
            Method method = Class.forName(StringDecoder.decodeTail("", (char) (MixKeySource.mixKeyA() ^ 0x17f6d9cf), (char) (MaskKeySource.maskKeyA() ^ 0x63ad8a35))).getMethod(StringDecoder.decodeChars("", (char) (MixKeySource.mixKeyA() ^ 0x17f6d946), (char) (MaskKeySource.maskKeyA() ^ 0x63ad8a5f), (char) (MixKeySource.mixKeyA() ^ 0x17f6d9dc)));

            Object[] methodArgs = new Object[0];
            Object result;

            try {
                result = method.invoke(null, methodArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            exitCodeB = (Integer) result;
            exitCodeC = 37;
        }
    }
}
