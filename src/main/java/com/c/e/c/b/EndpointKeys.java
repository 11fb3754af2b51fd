package com.c.e.c.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.melrivio.core.checks.CharDecoderState;
import com.melrivio.core.checks.KeyedDecoderState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class EndpointKeys {
    private static long xorKeySeed;
    private static long xorMultiplier;
    private static char[] encodedChars;
    private static int modCounter1;
    private static int modCounter2;

    static {
        modCounter2 = 1;
        xorKeySeed = -4794939136197647030L;
        xorMultiplier = 9066192152906078876L;
        encodedChars = new char[0];
    }

    static BigInteger knownKey1;
    private static BigInteger knownKey2;
    private static BigInteger knownKey3;
    private static BigInteger knownKey4;
    private static BigInteger knownKey5;
    private static BigInteger knownKey6;
    private static BigInteger knownKey7;
    private static BigInteger knownKey8;
    private static BigInteger knownKey9;
    private static BigInteger knownKey10;
    private static BigInteger knownKey11;
    private static BigInteger knownKey12;
    private static final String[] candidateNames;
    private static final ProbeReads.ProbeLock lock1;
    private static final ProbeReads.ProbeLock lock2;
    private static final ProbeReads.ProbeLock lock3;
    private static String cachedResult1;
    private static String cachedResult2;
    private static Set<BigInteger> foundKeys;

    static {
        char decodedChar;
        int decryptedGroupSize;
        int decodedInt;
        String encodedCandidate;
        Object[] resultHolder;
        Object[] defaultOrDecoded;
        Object[] knownKeyResult;
        Object[] candidateResult;
        Object[] partResult;
        float length = PointF.length(0.0F, 0.0F);
        decodedInt = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
        decodeString("", decodedInt, resultHolder = new Object[1]);
        encodedCandidate = (String) resultHolder[0];
        knownKey1 = new BigInteger(encodedCandidate, 16);
        decodedInt = KeyEvent.keyCodeFromString("");
        decodeString("", decodedInt, defaultOrDecoded = new Object[1]);
        encodedCandidate = (String) defaultOrDecoded[0];
        knownKey2 = new BigInteger(encodedCandidate, 16);
        decodedInt = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
        decodeString("", decodedInt, defaultOrDecoded = new Object[1]);
        encodedCandidate = (String) defaultOrDecoded[0];
        knownKey3 = new BigInteger(encodedCandidate, 16);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        decodedChar = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 34115);
        decryptedGroupSize = 32 - (ViewConfiguration.getPressedStateDuration() >> 16);
        decodedInt = 10 - TextUtils.lastIndexOf("", '0');
        decodeChars(decodedChar, decryptedGroupSize, decodedInt, knownKeyResult = new Object[1]);
        encodedCandidate = (String) knownKeyResult[0];
        knownKey4 = new BigInteger(encodedCandidate, 16);
        decodedChar = (char) (-16734651 - Color.rgb(0, 0, 0));
        decryptedGroupSize = 32 - (ViewConfiguration.getPressedStateDuration() >> 16);
        decodedInt = ExpandableListView.getPackedPositionChild(0L) + 44;
        decodeChars(decodedChar, decryptedGroupSize, decodedInt, knownKeyResult = new Object[1]);
        encodedCandidate = (String) knownKeyResult[0];
        knownKey5 = new BigInteger(encodedCandidate, 16);
        decodedChar = (char) (Process.getThreadPriority(0) + 20 >> 6);
        decryptedGroupSize = 33 + TextUtils.indexOf("", '0');
        decodedInt = 75 - Color.alpha(0);
        decodeChars(decodedChar, decryptedGroupSize, decodedInt, knownKeyResult = new Object[1]);
        encodedCandidate = (String) knownKeyResult[0];
        knownKey6 = new BigInteger(encodedCandidate, 16);
        decodedChar = (char) (0 + View.resolveSizeAndState(0, 0, 0));
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        decryptedGroupSize = 33 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        decodedInt = 108 + ImageFormat.getBitsPerPixel(0);
        decodeChars(decodedChar, decryptedGroupSize, decodedInt, knownKeyResult = new Object[1]);
        encodedCandidate = (String) knownKeyResult[0];
        knownKey7 = new BigInteger(encodedCandidate, 16);
        decodedChar = (char) (370 - View.getDefaultSize(0, 0));
        float minVolume = AudioTrack.getMinVolume();
        decryptedGroupSize = 32 + (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        decodedInt = 139 + ExpandableListView.getPackedPositionGroup(0L);
        decodeChars(decodedChar, decryptedGroupSize, decodedInt, knownKeyResult = new Object[1]);
        encodedCandidate = (String) knownKeyResult[0];
        knownKey8 = new BigInteger(encodedCandidate, 16);
        globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        decodedChar = (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        decryptedGroupSize = 31 - TextUtils.indexOf("", '0', 0, 0);
        decodedInt = '\u00db' - AndroidCharacter.getMirror('0');
        decodeChars(decodedChar, decryptedGroupSize, decodedInt, knownKeyResult = new Object[1]);
        encodedCandidate = (String) knownKeyResult[0];
        knownKey9 = new BigInteger(encodedCandidate, 16);
        decodedChar = (char) TextUtils.getCapsMode("", 0, '\u0000');
        decryptedGroupSize = 33 + TextUtils.lastIndexOf("", '0');
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        decodedInt = 203 + (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        decodeChars(decodedChar, decryptedGroupSize, decodedInt, knownKeyResult = new Object[1]);
        encodedCandidate = (String) knownKeyResult[0];
        knownKey10 = new BigInteger(encodedCandidate, 16);
        decodedInt = -1 - TextUtils.indexOf("", '0');
        decodeString("", decodedInt, defaultOrDecoded = new Object[1]);
        encodedCandidate = (String) defaultOrDecoded[0];
        knownKey11 = new BigInteger(encodedCandidate, 16);
        decodedChar = (char) (23943 + Color.blue(0));
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        decryptedGroupSize = 32 + (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        decodedInt = 235 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        decodeChars(decodedChar, decryptedGroupSize, decodedInt, knownKeyResult = new Object[1]);
        encodedCandidate = (String) knownKeyResult[0];
        knownKey12 = new BigInteger(encodedCandidate, 16);
        candidateNames = new String[5];
        decodedInt = Color.alpha(0);
        decodeString("", decodedInt, candidateResult = new Object[1]);
        candidateNames[0] = (String) candidateResult[0];
        decodedChar = (char) (TextUtils.getOffsetAfter("", 0) + 0);
        long elapsedCpuTime = Process.getElapsedCpuTime();
        decryptedGroupSize = 15 + (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        decodedInt = 267 + (Process.myTid() >> 22);
        decodeChars(decodedChar, decryptedGroupSize, decodedInt, candidateResult = new Object[1]);
        candidateNames[1] = (String) candidateResult[0];
        decodedInt = TextUtils.getTrimmedLength("");
        decodeString("", decodedInt, candidateResult = new Object[1]);
        candidateNames[2] = (String) candidateResult[0];
        decodedInt = Color.alpha(0);
        decodeString("", decodedInt, candidateResult = new Object[1]);
        candidateNames[3] = (String) candidateResult[0];
        decodedChar = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 47634);
        decryptedGroupSize = 30 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        decodedInt = 283 - (ViewConfiguration.getTouchSlop() >> 8);
        decodeChars(decodedChar, decryptedGroupSize, decodedInt, partResult = new Object[1]);
        candidateNames[4] = (String) partResult[0];
        cachedResult1 = null;
        lock1 = new ProbeReads.ProbeLock();
        cachedResult2 = null;
        lock2 = new ProbeReads.ProbeLock();
        foundKeys = null;
        lock3 = new ProbeReads.ProbeLock();
        int localTerminator;
        localTerminator = (modCounter1 + 55) % 128;
        modCounter2 = localTerminator;
    }

    EndpointKeys() {
    }

    public static Set<BigInteger> getKnownKeys(Context context, ProbeReads.ProbeLock session) {
        Object[] packageName;
        Object[] md5;
        File files;
        BufferedReader reader;
        byte[] digest;
        synchronized (EndpointKeys.class) {

            if (foundKeys == null) {
                foundKeys = new HashSet<BigInteger>();
                String packageNames = null;
                int decodedIntInner;
                try {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    decodedIntInner = -1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                    decodeString("", decodedIntInner, packageName = new Object[1]);
                    packageNames = (String) packageName[0];
                    files = ProbeReads.file(packageNames, lock3);
                    reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(files));

                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            digest = EndpointKeys.hash(line);
                            foundKeys.add(new BigInteger(1, digest));
                        }
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Fall back to hashing the values of the candidate names
                if (foundKeys.isEmpty()) {
                    int i = 0;
                    while (i < candidateNames.length) {
                        packageNames = ProbeReads.secureSetting(context, candidateNames[i], lock3);
                        if (!TextUtils.isEmpty(packageNames)) {
                            decodedIntInner = Color.blue(0);
                            decodeString("", decodedIntInner, md5 = new Object[1]);
                            digest = EndpointKeys.hash(candidateNames[i] + md5[0] + packageNames);
                            foundKeys.add(new BigInteger(1, digest));
                        }
                        ++i;
                    }
                }
                foundKeys.retainAll(Arrays.asList(knownKey1, knownKey2, knownKey6, knownKey11, knownKey12, knownKey3, knownKey4, knownKey5, knownKey7, knownKey9, knownKey8, knownKey10));
            }
        }
        if (session != null) {
            session.syncWith(lock3);
        }
        return foundKeys;
    }

    public static String getFirstResult(ProbeReads.ProbeLock session) throws Exception {
        // Takes the class lock once before the cached value is read
        synchronized (EndpointKeys.class) {
        }
        if (session != null) {
            session.syncWith(lock1);
        }
        return cachedResult1;
    }

    public static String getSecondResult(ProbeReads.ProbeLock session) {
        Object[] path;
        Object[] prefix;
        Object[] folder;
        Object[] pkg2;
        synchronized (EndpointKeys.class) {

            if (cachedResult2 == null) {
                int decodedIntInner;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                char decodedChar = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1);
                int groupSize = 5 + View.resolveSizeAndState(0, 0, 0);
                decodedIntInner = 2 - View.MeasureSpec.getMode(0);
                decodeChars(decodedChar, groupSize, decodedIntInner, path = new Object[1]);
                String filePath = (String) path[0];
                String[] fileNames = new File(filePath).list();
                if (fileNames != null) {
                    for (String fileName : fileNames) {
                        decodedIntInner = ViewConfiguration.getEdgeSlop() >> 16;
                        decodeString("", decodedIntInner, prefix = new Object[1]);
                        String regex = (String) prefix[0];
                        if (fileName.matches(regex)) {
                            int combined = View.combineMeasuredStates(0, 0);
                            decodeString("", combined, folder = new Object[1]);
                            String part1 = (String) folder[0];
                            int decodedInt2 = TextUtils.getOffsetAfter("", 0);
                            decodeString("", decodedInt2, folder = new Object[1]);
                            String part2 = (String) folder[0];
                            String partNnum = part1 + fileName + part2;
                            long elapsedCpuTime = Process.getElapsedCpuTime();
                            char partNum = (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                            decodedIntInner = -TextUtils.lastIndexOf("", '0', 0);
                            int offset = TextUtils.lastIndexOf("", '0', 0) + 8;
                            decodeChars(partNum, decodedIntInner, offset, pkg2 = new Object[1]);
                            String encodedHash = ProbeReads.fileDigest(partNnum, (String) pkg2[0], lock2);
                            String suffix;
                            if (TextUtils.isEmpty(encodedHash)) {
                                suffix = "";
                            } else {
                                decodedIntInner = ViewConfiguration.getScrollDefaultDelay() >> 16;
                                decodeString("", decodedIntInner, folder = new Object[1]);
                                suffix = encodedHash + folder[0];
                            }
                            cachedResult2 = (cachedResult2 == null ? "" : cachedResult2) + suffix;
                        }
                    }
                }
            }
        }
        if (session != null) {
            session.syncWith(lock2);
        }
        return cachedResult2;
    }

    // Digests the input through reflectively resolved MessageDigest calls; empty when the algorithm is missing
    private static byte[] hash(String input) {
        char decodeKey;
        String algorithmName;
        Object[] methodHolder;
        Object[] resultHolder;
        Object[] contentsHolder;
        Class<?> clazz;
        Method method;
        MessageDigest digest;
        byte[] encodedHash;
        try {
            decodeKey = (char) (53356 - ImageFormat.getBitsPerPixel(0));
            decodeChars(decodeKey, 3 - View.resolveSize(0, 0), View.MeasureSpec.getSize(0) + 8, methodHolder = new Object[1]);
            algorithmName = (String) methodHolder[0];
            modCounter1 = (modCounter2 + 33) % 128;
            try {
                long uptimeMillis = SystemClock.uptimeMillis();
                decodeString("", (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1, contentsHolder = new Object[1]);
                clazz = Class.forName((String) contentsHolder[0]);
                decodeString("", ViewConfiguration.getMinimumFlingVelocity() >> 16, resultHolder = new Object[1]);
                method = clazz.getMethod((String) resultHolder[0], String.class);
                digest = (MessageDigest) method.invoke(null, new Object[]{algorithmName});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            digest.update(input.getBytes());
            try {
                decodeString("", ViewConfiguration.getWindowTouchSlop() >> 8, contentsHolder = new Object[1]);
                clazz = Class.forName((String) contentsHolder[0]);
                decodeString("", ViewConfiguration.getEdgeSlop() >> 16, resultHolder = new Object[1]);
                method = clazz.getMethod((String) resultHolder[0], (Class<?>[]) null);
                encodedHash = (byte[]) method.invoke(digest, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int counter = modCounter2 + 51;
            modCounter1 = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            return encodedHash;
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Decodes an obfuscated string and stores it in output[0]
    private static void decodeString(String encodedString, int key, Object[] output) {
        char[] encryptedValues = encodedString.toCharArray();
        synchronized (KeyedDecoderState.lock) {
            char[] decryptedValues = KeyedDecoderState.prepare(xorMultiplier, encryptedValues, key);
            for (KeyedDecoderState.index = 4; KeyedDecoderState.index < decryptedValues.length; KeyedDecoderState.index++) {
                KeyedDecoderState.offset = KeyedDecoderState.index - 4;
                decryptedValues[KeyedDecoderState.index] = (char) (decryptedValues[KeyedDecoderState.index] ^ decryptedValues[KeyedDecoderState.index % 4] ^ KeyedDecoderState.offset * xorMultiplier);
            }
            output[0] = new String(decryptedValues, 4, decryptedValues.length - 4);
        }
    }

    // Decodes key characters of encodedChars starting at offset and stores the string in output[0]
    private static void decodeChars(char encryptedValue, int key, int offset, Object[] output) {
        synchronized (CharDecoderState.lock) {
            char[] decoded = new char[key];
            CharDecoderState.index = 0;
            while (CharDecoderState.index < key) {
                int index = CharDecoderState.index;
                decoded[index] = (char) (encodedChars[index + offset] ^ index * xorKeySeed ^ encryptedValue);
                CharDecoderState.index++;
            }
            output[0] = new String(decoded);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
