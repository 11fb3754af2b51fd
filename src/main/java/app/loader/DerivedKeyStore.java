/*
 * Derives a 16-byte key by feeding three 16-byte blocks into one MD5 digest: bytes from a hex
 * identifier string, bytes built from two reflectively read double constants, and a random key
 * kept in an app-private file. computeKeyDigest drives the whole path and calls expandHexSeed
 * (which uses readDeviceId), then buildSeedBytes, then loadKeyBytes, which on a missing file calls
 * generateRandomKey and writeKeyFile. Framework calls go through reflection, and every
 * InvocationTargetException is unwrapped so callers see the real cause. The public static fields
 * lead7 and round7 are shared by all instances and rewritten along the way, but no returned byte
 * is computed from them.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.Context;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.MD5Digest;

/** Derives a 16-byte key as the MD5 digest of the device id, constant seed bytes and a random key kept in a private file */
public class DerivedKeyStore extends KeyStoreBase {
    /**
     * Shared constants for the checks of the form (lead7 + step7) * lead7 % cycle7; with step7 = 1
     * and cycle7 = 2 this is n(n+1) mod 2, which is 0 for any integer n.
     */
    public static int step7;
    public static int cycle7;
    /**
     * Mutable shared state that the checks read and overwrite; as public statics they are shared
     * across instances and threads without synchronization.
     */
    public static int lead7;
    public static int round7;
    private static final String encodedLabel;
    /**
     * Receiver for the reflective file calls and source of the content resolver; every key
     * operation depends on it.
     */
    private final Context appContext;

    static {
        lead7 = 78;
        step7 = 1;
        cycle7 = 2;
        char first = (char) (MaskAlpha.alpha() ^ 0x17f6d9f5);
        char second = (char) (MaskBeta.beta() ^ 0x81df2f0d);
        // Worked numbers: round7 is still 0 here, and (78 + 1) * 78 = 6162, whose remainder mod 2
        // is 0, so the comparison is false and lead7 stays 78.
        if ((lead7 + returnOne()) * lead7 % cycle7 != round7) {
            lead7 = returnSeventyFour();
            round7 = returnSeventyFour();
            int current = lead7;
            if (current * (step7 + current) % returnTwo() != 0) {
                lead7 = 94;
                round7 = returnSeventyFour();
            }
        }
        // The two chars built above are combined with a third to produce the label, so they have
        // to be computed before this call.
        encodedLabel = StringDecoder.decodeChars("", first, second, (char) (MaskBeta.beta() ^ 0x81df2f26));
    }

    /**
     * Only stores the context; no file or resolver access happens until a key method is called.
     */
    public DerivedKeyStore(Context context) {
        this.appContext = context;
    }

    /**
     * Constant helpers used by the checks; returnTwo gives the same modulus as cycle7.
     */
    public static int returnTwo() {
        return 2;
    }

    public static int returnSeventyFour() {
        return 74;
    }

    public static int returnOne() {
        return 1;
    }

    public static int returnZero() {
        return 0;
    }

    /**
     * Persists keyBytes through a reflective call on appContext that takes the file name and
     * Context.MODE_PRIVATE and returns a FileOutputStream. IOException becomes ApiException with
     * DATA_STORAGE_ENCRYPTION_FAILED, and any other Throwable is rethrown unchanged.
     */
    private void writeKeyFile(byte[] keyBytes) throws Throwable {
        FileOutputStream fileEntry = null;
        Throwable failure;
        try {
            String keyFileName = StringDecoder.decodeTail("", (char) (MaskGamma.gamma() ^ 0x31927952), (char) (MaskAlpha.alpha() ^ 0x17f6d9db));
            int labelB = DerivedKeyStore.lead7;
            if ((DerivedKeyStore.step7 + labelB) * labelB % DerivedKeyStore.cycle7 != DerivedKeyStore.round7) {
                DerivedKeyStore.lead7 = returnSeventyFour();
                DerivedKeyStore.round7 = 18;
            }
            Class<?> contextClass = Class.forName(StringDecoder.decodeTail("", (char) (MaskBeta.beta() ^ 0x81df2fa3), (char) (MaskBeta.beta() ^ 0x81df2f27)));
            String openName = StringDecoder.decodeChars("", (char) (MaskAlpha.alpha() ^ 0x17f6d990), (char) (MaskDelta.delta() ^ 0x63ad8a55), (char) (MaskAlpha.alpha() ^ 0x17f6d9d8));
            // The lookup signature (one class argument plus int) has to match the two arguments
            // passed to invoke below.
            Method openMethod = contextClass.getMethod(openName, Class.forName(StringDecoder.decodeTail("", (char) (MaskAlpha.alpha() ^ 0x17f6d911), (char) (MaskBeta.beta() ^ 0x81df2f2c))), int.class);
            Object openResult;
            try {
                openResult = openMethod.invoke(appContext, keyFileName, Context.MODE_PRIVATE);
            } catch (InvocationTargetException ex) {
                // Unwrapping lets the IOException catch below see the real I/O failure instead of
                // the reflection wrapper.
                throw ex.getCause();
            }
            fileEntry = (FileOutputStream) openResult;
            fileEntry.write(keyBytes);
            // Once the bytes are written, a failing close is ignored and the write still counts as
            // a success.
            try {
                fileEntry.close();
            } catch (IOException ignored) {
            }
            return;
        } catch (IOException ex) {
            failure = new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        } catch (Throwable ex) {
            failure = ex;
        }
        // On failure the stream is closed if it was opened. A failed close rethrows the original
        // failure, and so does the path after a successful close.
        if (fileEntry != null) {
            try {
                fileEntry.close();
            } catch (IOException ignored) {
                throw failure;
            }
            int current = DerivedKeyStore.lead7;
            if (current * (DerivedKeyStore.step7 + current) % DerivedKeyStore.cycle7 != 0) {
                DerivedKeyStore.lead7 = 60;
                DerivedKeyStore.round7 = returnSeventyFour();
            }
        }
        throw failure;
    }

    /**
     * Gets an identifier string from a static method reached by reflection, passing the content
     * resolver and a decoded name, and then makes its length even. Checked exceptions escape
     * undeclared through sneakyThrow.
     */
    public String readDeviceId() {
        try {
            ContentResolver resolver = appContext.getContentResolver();
            char keyFirst = (char) (MaskAlpha.alpha() ^ 0x17f6d940);
            int keyMask = MaskAlpha.alpha();
            int current = DerivedKeyStore.lead7;
            if (current * (returnOne() + current) % DerivedKeyStore.cycle7 != 0) {
                DerivedKeyStore.lead7 = 67;
                DerivedKeyStore.round7 = returnSeventyFour();
            }
            Object[] resolverArgs = new Object[]{resolver,
                                                 StringDecoder.decodeChars("", keyFirst, (char) (keyMask ^ 0x17f6d972), (char) (MaskAlpha.alpha() ^ 0x17f6d9da))};
            Class<?> androidProviderType = Class.forName(StringDecoder.decodeTail("", (char) (MaskAlpha.alpha() ^ 0x17f6d949), (char) (MaskBeta.beta() ^ 0x81df2f21)));
            Method getterMethod =
                    androidProviderType.getMethod(StringDecoder.decodeTail("", (char) (MaskGamma.gamma() ^ 0x31927946), (char) (MaskAlpha.alpha() ^ 0x17f6d9da)),
                                                  Class.forName(StringDecoder.decodeChars("", (char) (MaskDelta.delta() ^ 0x63ad8a33), (char) (MaskAlpha.alpha() ^ 0x17f6d95d), (char) (MaskBeta.beta() ^ 0x81df2f25))),
                                                  Class.forName(StringDecoder.decodeChars("", (char) (MaskGamma.gamma() ^ 0x3192795a), (char) (MaskGamma.gamma() ^ 0x319279c1), (char) (MaskAlpha.alpha() ^ 0x17f6d9d8))));
            Object getterResult;
            try {
                // A null receiver is passed because the looked-up method is static.
                getterResult = getterMethod.invoke(null, resolverArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            } catch (Exception other) {
                throw other;
            }
            String identifier = (String) getterResult;
            // Example: a 15-character result gets the decoded prefix, giving 16 characters; a
            // 16-character result is returned as is.
            int parity = identifier.length();
            if (parity % 2 != 0) {
                // Pad to an even length so the id can be read as hex
                char prefixFirst = (char) (MaskDelta.delta() ^ 0x63ad8ace);
                int prefixMask = MaskAlpha.alpha();
                int prefixIndex = DerivedKeyStore.lead7;
                if (prefixIndex * (DerivedKeyStore.step7 + prefixIndex) % DerivedKeyStore.cycle7 != 0) {
                    DerivedKeyStore.lead7 = returnSeventyFour();
                    DerivedKeyStore.round7 = returnSeventyFour();
                }
                identifier = StringDecoder.decodeTail("", prefixFirst, (char) (prefixMask ^ 0x17f6d9df)) + identifier;
            }
            return identifier;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public byte[] computeKeyDigest() {
        try {
            Class<?> probeType = Class.forName(StringDecoder.decodeChars("", (char) (MaskDelta.delta() ^ 0x63ad8a38), (char) (MaskBeta.beta() ^ 0x81df2f91), (char) (MaskDelta.delta() ^ 0x63ad8a30)));
            String probeMethodName =
                    StringDecoder.decodeChars("", (char) (MaskAlpha.alpha() ^ 0x17f6d901), (char) (MaskAlpha.alpha() ^ 0x17f6d951), (char) (MaskDelta.delta() ^ 0x63ad8a33));
            Method probeMethod = probeType.getMethod(probeMethodName);
            Object[] probeArgs = new Object[] {};
            try {
                // The probe result is ignored; only an exception from it matters.
                probeMethod.invoke(null, probeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            } catch (Exception other) {
                throw other;
            }
            MD5Digest digest = new MD5Digest();
            byte[] deviceBytes = expandHexSeed();
            int segmentI = DerivedKeyStore.lead7;
            if ((DerivedKeyStore.step7 + segmentI) * segmentI % DerivedKeyStore.cycle7 != returnZero()) {
                DerivedKeyStore.lead7 = 92;
                int target = DerivedKeyStore.round7 = returnSeventyFour();
                int segmentII = DerivedKeyStore.lead7;
                if ((DerivedKeyStore.step7 + segmentII) * segmentII % DerivedKeyStore.cycle7 != target) {
                    DerivedKeyStore.lead7 = 73;
                    DerivedKeyStore.round7 = 36;
                }
            }
            // The length is fixed at 16, which all three helpers guarantee by trimming or by a
            // fixed-size buffer.
            digest.update(deviceBytes, 0, 16);
            byte[] seedBytes = buildSeedBytes();
            digest.update(seedBytes, 0, 16);
            digest.update(loadKeyBytes(), 0, 16);
            byte[] digestBytes = new byte[16];
            // MD5 output is 16 bytes, so the array is filled exactly from offset 0.
            digest.doFinal(digestBytes, 0);
            return digestBytes;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void clearStoredKey() {
        try {
            Object removeResult;
            Context context = appContext;
            char nameFirst = (char) (MaskGamma.gamma() ^ 0x3192796e);
            int nameMask = MaskAlpha.alpha();
            int current = DerivedKeyStore.lead7;
            int step = DerivedKeyStore.step7;
            int modulus = DerivedKeyStore.cycle7;
            if (current * (current + step) % modulus != 0) {
                DerivedKeyStore.lead7 = 26;
                DerivedKeyStore.round7 = 7;
            }
            char nameSecond = (char) (nameMask ^ 0x17f6d9db);
            int updated = DerivedKeyStore.lead7;
            if ((step + updated) * updated % modulus != DerivedKeyStore.round7) {
                DerivedKeyStore.lead7 = 78;
                DerivedKeyStore.round7 = 65;
            }
            Object[] removeArgs = new Object[] {StringDecoder.decodeTail("", nameFirst, nameSecond)};
            Class<?> removeClass = Class.forName(StringDecoder.decodeTail("", (char) (MaskGamma.gamma() ^ 0x319279e8), (char) (MaskGamma.gamma() ^ 0x31927906)));
            String removeMethodName = StringDecoder.decodeChars("", (char) (MaskGamma.gamma() ^ 0x31927923), (char) (MaskGamma.gamma() ^ 0x319279c0), (char) (MaskAlpha.alpha() ^ 0x17f6d9de));
            Class<?> removeParam = Class.forName(StringDecoder.decodeChars("", (char) (MaskDelta.delta() ^ 0x63ad8a19), (char) (MaskAlpha.alpha() ^ 0x17f6d9da), (char) (MaskDelta.delta() ^ 0x63ad8a34)));
            Method removeMethod = removeClass.getMethod(removeMethodName, removeParam);
            try {
                removeResult = removeMethod.invoke(context, removeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            } catch (Exception other) {
                throw other;
            }
            ((Boolean) removeResult).booleanValue();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the stored 16-byte key. The first call, when the file does not exist, creates the
     * key, stores it and returns it, so later calls read the same bytes back.
     */
    public byte[] loadKeyBytes() {
        try {
            FileInputStream fileEntry = null;
            Throwable failure;
            try {
                int labelB = DerivedKeyStore.lead7;
                if ((DerivedKeyStore.step7 + labelB) * labelB % DerivedKeyStore.cycle7 != DerivedKeyStore.round7) {
                    DerivedKeyStore.lead7 = returnSeventyFour();
                    DerivedKeyStore.round7 = returnSeventyFour();
                }
                String keyFileName = StringDecoder.decodeChars("", (char) (MaskAlpha.alpha() ^ 0x17f6d93a), (char) (MaskAlpha.alpha() ^ 0x17f6d9cd), (char) (MaskAlpha.alpha() ^ 0x17f6d9dc));
                Class<?> contextClass = Class.forName(StringDecoder.decodeTail("", (char) (MaskBeta.beta() ^ 0x81df2f2e), (char) (MaskGamma.gamma() ^ 0x31927908)));
                String openName = StringDecoder.decodeChars("", (char) (MaskBeta.beta() ^ 0x81df2f21), (char) (MaskGamma.gamma() ^ 0x3192793b), (char) (MaskDelta.delta() ^ 0x63ad8a35));
                Method openMethod = contextClass.getMethod(openName,
                        Class.forName(StringDecoder.decodeChars("", (char) (MaskDelta.delta() ^ 0x63ad8a06), (char) (MaskBeta.beta() ^ 0x81df2f37), (char) (MaskDelta.delta() ^ 0x63ad8a37))));
                Object openResult;
                try {
                    // The cause is rethrown so that a FileNotFoundException from the open reaches
                    // the branch that creates the key, instead of the general IOException handler.
                    openResult = openMethod.invoke(appContext, new Object[] {keyFileName});
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                fileEntry = (FileInputStream) openResult;
                byte[] keyBytes = new byte[16];
                // A single read has to return exactly 16 bytes. A shorter file, or a short read,
                // fails instead of retrying; with a longer file only the first 16 bytes are used.
                if (fileEntry.read(keyBytes) != 16) {
                    throw new IOException(StringDecoder.decodeTail("", (char) (MaskGamma.gamma() ^ 0x31927901), (char) (MaskAlpha.alpha() ^ 0x17f6d9d9)));
                }
                try {
                    fileEntry.close();
                } catch (IOException ignored) {
                }
                return keyBytes;
            } catch (FileNotFoundException missing) {
                // No key stored yet: create a new one and store it
                byte[] keyBytes;
                try {
                    // The key is written before it is returned. If writing fails, the exception
                    // propagates and no unsaved key is handed out, which prevents a digest built
                    // from a key that later calls could not reproduce.
                    keyBytes = generateRandomKey();
                    writeKeyFile(keyBytes);
                } catch (Throwable ex) {
                    if (fileEntry != null) {
                        try {
                            fileEntry.close();
                        } catch (IOException ignored) {
                        }
                    }
                    throw ex;
                }
                if (fileEntry != null) {
                    try {
                        fileEntry.close();
                    } catch (IOException ignored) {
                        return keyBytes;
                    }
                    DerivedKeyStore.lead7 = returnSeventyFour();
                    DerivedKeyStore.lead7 = 78;
                }
                return keyBytes;
            } catch (IOException ex) {
                // Reached for other I/O failures, including the short-read error above, which all
                // surface as ApiException.
                failure = new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
            } catch (Throwable ex) {
                failure = ex;
            }
            if (fileEntry != null) {
                try {
                    fileEntry.close();
                } catch (IOException ignored) {
                }
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Each call creates a fresh SecureRandom and returns 16 new random bytes; the checks on the
     * static fields do not affect the output.
     */
    public byte[] generateRandomKey() {
        SecureRandom random = new SecureRandom();
        int summandI = DerivedKeyStore.lead7;
        int summandII = DerivedKeyStore.step7;
        if ((summandI + summandII) * summandI % DerivedKeyStore.cycle7 != 0) {
            DerivedKeyStore.lead7 = 63;
            DerivedKeyStore.round7 = 44;
        }
        if (summandI * (summandII + summandI) % returnTwo() != 0) {
            DerivedKeyStore.lead7 = returnSeventyFour();
            DerivedKeyStore.round7 = 77;
        }
        byte[] valueBytes = new byte[16];
        random.nextBytes(valueBytes);
        return valueBytes;
    }

    /**
     * Reads two static Double fields by reflection and writes the first value and a value combined
     * from both as 16 big-endian bytes. Then it calls a method on the buffer with a reflectively
     * read constant and returns the first 16 bytes. Each failure becomes ApiException with
     * DATA_STORAGE_ENCRYPTION_FAILED.
     */
    public byte[] buildSeedBytes() {
        Double alphaNumber;
        try {
            Class<?> firstClazz = Class.forName(StringDecoder.decodeTail("", (char) (MaskGamma.gamma() ^ 0x31927967), (char) (MaskGamma.gamma() ^ 0x31927901)));
            String firstDblName = StringDecoder.decodeChars("", (char) (MaskAlpha.alpha() ^ 0x17f6d939), (char) (MaskAlpha.alpha() ^ 0x17f6d929), (char) (MaskDelta.delta() ^ 0x63ad8a30));
            alphaNumber = (Double) firstClazz.getDeclaredField(firstDblName).get(null);
        } catch (Exception ex) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
        int phaseFirst = DerivedKeyStore.lead7;
        if (phaseFirst * (DerivedKeyStore.step7 + phaseFirst) % DerivedKeyStore.cycle7 != 0) {
            DerivedKeyStore.lead7 = 26;
            DerivedKeyStore.round7 = 29;
        }
        long firstLong;
        double betaNumber;
        try {
            Class<?> betaClazz = Class.forName(StringDecoder.decodeTail("", (char) (MaskGamma.gamma() ^ 0x31927944), (char) (MaskBeta.beta() ^ 0x81df2f22)));
            String betaDblName = StringDecoder.decodeTail("", (char) (MaskDelta.delta() ^ 0x63ad8ac9), (char) (MaskAlpha.alpha() ^ 0x17f6d9dd));
            Double betaObj = (Double) betaClazz.getDeclaredField(betaDblName).get(null);
            firstLong = Double.doubleToRawLongBits(alphaNumber);
            betaNumber = betaObj;
        } catch (Exception ex) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
        int phaseSecond = DerivedKeyStore.lead7;
        if ((DerivedKeyStore.step7 + phaseSecond) * phaseSecond % returnTwo() != DerivedKeyStore.round7) {
            DerivedKeyStore.lead7 = 48;
            DerivedKeyStore.round7 = returnSeventyFour();
        }
        ByteBuffer buffer;
        Class<?> byteBufferClass;
        try {
            // The combined value has bits equal to the XOR of the raw bits of the two doubles, so
            // it changes whenever either field's bit pattern changes.
            double combined = Double.longBitsToDouble(firstLong ^ Double.doubleToRawLongBits(betaNumber));
            buffer = ByteBuffer.allocate(32);
            // One pass writes 8 + 8 bytes and moves the position from 0 to 16, so the loop body
            // runs exactly once and the second half of the 32-byte buffer stays zero.
            while (buffer.position() < 16) {
                buffer.putDouble(alphaNumber.doubleValue()).putDouble(combined);
            }
            byteBufferClass = Class.forName(StringDecoder.decodeTail("", (char) (MaskBeta.beta() ^ 0x81df2f95), (char) (MaskAlpha.alpha() ^ 0x17f6d9dd)));
        } catch (Exception ex) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
        String methodName = StringDecoder.decodeTail("", (char) (MaskGamma.gamma() ^ 0x319279e6), (char) (MaskAlpha.alpha() ^ 0x17f6d9d9));
        try {
            Class<?> methodParamType = Class.forName(StringDecoder.decodeTail("", (char) (MaskDelta.delta() ^ 0x63ad8a11), (char) (MaskAlpha.alpha() ^ 0x17f6d9df)));
            Method bufferMethod = byteBufferClass.getMethod(methodName, methodParamType);
            Class<?> constantOwner = Class.forName(StringDecoder.decodeChars("", (char) (0x319279e6 ^ MaskGamma.gamma()), (char) (MaskAlpha.alpha() ^ 0x17f6d996),
                                                                             (char) (0x63ad8a30 ^ MaskDelta.delta())));
            // This call runs after both doubles are already written; the returned bytes are taken
            // from the backing array below.
            bufferMethod.invoke(buffer, constantOwner.getField(StringDecoder.decodeTail("", (char) (MaskGamma.gamma() ^ 0x3192797f), (char) (MaskDelta.delta() ^ 0x63ad8a36))).get(null));
            // allocate gives a heap buffer, so array() is available; copyOf keeps the first 16
            // bytes, which are the two doubles.
            return Arrays.copyOf(buffer.array(), 16);
        } catch (Exception ex) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
    }

    /**
     * Turns the identifier from readDeviceId into exactly 16 bytes by repeating its converted
     * bytes and cutting the result.
     */
    public byte[] expandHexSeed() {
        String deviceId = readDeviceId();
        int seedI = returnSeventyFour();
        if (seedI * (DerivedKeyStore.step7 + seedI) % DerivedKeyStore.cycle7 != 0) {
            DerivedKeyStore.lead7 = returnSeventyFour();
            DerivedKeyStore.round7 = 65;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DerivedKeyStore.lead7 = 32;
        // Repeat the device id bytes until at least 16 bytes are collected
        while (output.size() < 16) {
            // The conversion runs again on every pass. Example: 6 converted bytes give 6, 12, then
            // 18 bytes over three passes, and the result is cut to 16.
            byte[] token = HexUtils.toBytes(deviceId);
            output.write(token, 0, token.length);
        }
        byte[] result = output.toByteArray();
        // Extra bytes from the last pass are dropped; 20 converted bytes, for example, give their
        // first 16.
        byte[] trimmed = Arrays.copyOf(result, 16);
        return trimmed;
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, checked or not, is rethrown
     * unwrapped. The RuntimeException return type lets callers write throw sneakyThrow(...) to end
     * a path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
