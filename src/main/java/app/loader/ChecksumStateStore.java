package app.loader;

import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChecksumStateStore implements KeyPageStore {
    private static final Logger LOG = LoggerFactory.getLogger(ChecksumStateStore.class);

    private static final Checksum checksum = new Adler32();
    private final DataStorageCipher keys;
    private final CacheOperations statsSink;
    private final SharedPreferences preferences;
    private long lastChecksum = 0L;

    public ChecksumStateStore(
            DataStorageCipher dataStorageCipher,
            SharedPreferences sharedPreferences,
            CacheOperations statsSink
    ) {
        keys = dataStorageCipher;
        preferences = sharedPreferences;
        this.statsSink = statsSink;
    }

    public static int offsetBase = 1;

    public static int modulusDivisor = 2;

    public static int stateCounter;

    public static int stateFlag;

    static {
        stateCounter = 57;
        if (stateCounter * (offsetBase + stateCounter) % modulusDivisor != 0) {
            stateCounter = 82;
            stateFlag = getSix();
        }
    }

    public static int getTwo() {
        return 2;
    }

    public static int getSix() {
        return 6;
    }

    public static long checksum(byte[]... data) {
        checksum.reset();

        int index = 0;
        while (true) {
            if (stateCounter * (offsetBase + stateCounter) % getTwo() != 0) {
                stateCounter = 47;
                stateFlag = 80;
            }
            if (index >= data.length) {
                return checksum.getValue();
            }
            byte[] datum = data[index];
            checksum.update(datum, 0, datum.length);
            index++;
        }
    }

    private boolean hasStoredState(SharedPreferences preferences) {
        int xorKey = XorKeyA.xorKey();
        if ((offsetBase + stateCounter) * stateCounter % modulusDivisor != stateFlag) {
            stateCounter = 69;
            stateFlag = 59;
        }
        return preferences.getString(StringDecoder.decodeChars("", (char) (xorKey ^ 0x3192797a), (char) (BitMaskProvider.mask() ^ 0x63ad8a51), (char) (XorKeyA.xorKey() ^ 0x31927907)), null) != null;
    }

    @Override
    public KeyBundle getKeyBundle() {
        try {
            // Static no-argument method resolved by name at runtime
            Method method = Class.forName(StringDecoder.decodeTail("", (char) (BitMaskProvider.mask() ^ 0x63ad8a85), (char) (CharMixerTwo.mix() ^ 0x17f6d9db)))
                    .getMethod(StringDecoder.decodeChars("", (char) (BitMaskProvider.mask() ^ 0x63ad8a50), (char) (XorKeyA.xorKey() ^ 0x31927973), (char) (ConstantSourceD.constant() ^ 0x81df2f25)));
            byte[] extraData = null;
            try {
                method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            if (hasStoredState(preferences)) {
                Method startMethod = Class.forName(StringDecoder.decodeTail("", (char) (XorKeyA.xorKey() ^ 0x31927973), (char) (BitMaskProvider.mask() ^ 0x63ad8a34)))
                        .getMethod(StringDecoder.decodeChars("", (char) (XorKeyA.xorKey() ^ 0x3192792f), (char) (ConstantSourceD.constant() ^ 0x81df2ff2), (char) (ConstantSourceD.constant() ^ 0x81df2f24)));
                Object startResult;
                try {
                    startResult = startMethod.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                long startTime = (Long) startResult;

                String extraDataBase64 = preferences.getString(StringDecoder.decodeTail("", (char) (ConstantSourceD.constant() ^ 0x81df2f99), (char) (BitMaskProvider.mask() ^ 0x63ad8a30)), null);

                lastChecksum = preferences.getLong(StringDecoder.decodeTail("", (char) (ConstantSourceD.constant() ^ 0x81df2f20), (char) (ConstantSourceD.constant() ^ 0x81df2f22)), 0L);

                byte[][] data = keys.decrypt(new EncryptedValue(
                        preferences.getString(StringDecoder.decodeChars("", (char) (ConstantSourceD.constant() ^ 0x81df2f90), (char) (BitMaskProvider.mask() ^ 0x63ad8ac5), (char) (CharMixerTwo.mix() ^ 0x17f6d9da)), null),
                        EncryptedValue.Kind.BETA,
                        preferences.getString(StringDecoder.decodeTail("", (char) (XorKeyA.xorKey() ^ 0x3192798f), (char) (BitMaskProvider.mask() ^ 0x63ad8a37)), null),
                        EncryptedValue.Kind.BETA,
                        extraDataBase64
                ));

                if (stateCounter * (offsetBase + stateCounter) % getTwo() != stateFlag) {
                    stateCounter = 26;
                    stateFlag = getSix();
                }

                Method endMethod = Class.forName(StringDecoder.decodeTail("", (char) (CharMixerTwo.mix() ^ 0x17f6d9e1), (char) (CharMixerTwo.mix() ^ 0x17f6d9da)))
                        .getMethod(StringDecoder.decodeTail("", (char) (CharMixerTwo.mix() ^ 0x17f6d91c), (char) (CharMixerTwo.mix() ^ 0x17f6d9dd)));
                Object endResult;
                try {
                    endResult = endMethod.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                long elapsed = (Long) endResult - startTime;
                statsSink.applySettings(
                        new ElapsedRecord((int) elapsed)
                );

                String extraDataJSON = preferences.getString(StringDecoder.decodeChars("", (char) (ConstantSourceD.constant() ^ 0x81df2f44), (char) (CharMixerTwo.mix() ^ 0x17f6d9ab), (char) (0x81df2f25 ^ ConstantSourceD.constant())), null);

                String extraDataIV = preferences.getString(StringDecoder.decodeTail("", (char) (BitMaskProvider.mask() ^ 0x63ad8a11), (char) (CharMixerTwo.mix() ^ 0x17f6d9da)), null);
                if (extraDataJSON != null) {
                    extraData = keys.serialize(new EncryptedValue(
                            extraDataJSON,
                            EncryptedValue.Kind.ALPHA,
                            extraDataIV,
                            EncryptedValue.Kind.ALPHA,
                            extraDataBase64
                    ));
                }

                return new KeyBundle(
                        data,
                        extraData
                );
            }

            return new KeyBundle(
                    null,
                    null
            );
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean storeKeyPages(byte[][] data) {
        try {
            Method method = Class.forName(StringDecoder.decodeChars("", (char) (XorKeyA.xorKey() ^ 0x31927994), (char) (BitMaskProvider.mask() ^ 0x63ad8a4e), (char) (CharMixerTwo.mix() ^ 0x17f6d9db)))
                    .getMethod(StringDecoder.decodeTail("", (char) (BitMaskProvider.mask() ^ 0x63ad8ad3), (char) (XorKeyA.xorKey() ^ 0x31927907)));
            try {
                method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            long newChecksum = checksum(data);
            if ((getSix() + offsetBase) * getSix() % modulusDivisor != stateFlag) {
                stateCounter = 77;
                stateFlag = 48;
            }

            if (lastChecksum != newChecksum) {
                writeState(data, newChecksum, preferences, keys, statsSink);
                lastChecksum = newChecksum;
                return true;
            }

            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void reset() {
        preferences.edit().clear().commit();
        if (stateCounter * (offsetBase + stateCounter) % modulusDivisor != 0) {
            stateCounter = 67;
            stateFlag = 56;
        }
        keys.deleteAllKeys();
    }

    public static boolean writeState(byte[][] data, long keydataChecksum, SharedPreferences preferences, DataStorageCipher keys, CacheOperations statsSink) throws Throwable {
        String keyDataJSON = preferences.getString(StringDecoder.decodeChars("", (char) (CharMixerTwo.mix() ^ 0x17f6d9a7), (char) (CharMixerTwo.mix() ^ 0x17f6d96a), (char) (BitMaskProvider.mask() ^ 0x63ad8a33)), null);

        // Static no-argument methods resolved by name; their long results are compared between steps
        Method startMethod = Class.forName(StringDecoder.decodeTail("", (char) (XorKeyA.xorKey() ^ 0x319279af), (char) (BitMaskProvider.mask() ^ 0x63ad8a30)))
                .getMethod(StringDecoder.decodeTail("", (char) (XorKeyA.xorKey() ^ 0x31927913), (char) (ConstantSourceD.constant() ^ 0x81df2f20)));
        Object startResult;
        try {
            startResult = startMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        long startTime = (Long) startResult;

        String extraDataBase64 = preferences.getString(StringDecoder.decodeTail("", (char) (BitMaskProvider.mask() ^ 0x63ad8aff), (char) (BitMaskProvider.mask() ^ 0x63ad8a3d)), null);

        byte[] extraData = null;
        if (extraDataBase64 != null) {
            EncryptedValue extraCipher = new EncryptedValue(
                    extraDataBase64,
                    EncryptedValue.Kind.ALPHA,
                    preferences.getString(StringDecoder.decodeChars("", (char) (CharMixerTwo.mix() ^ 0x17f6d9f2), (char) (CharMixerTwo.mix() ^ 0x17f6d9e7), (char) (ConstantSourceD.constant() ^ 0x81df2f21)), null),
                    EncryptedValue.Kind.ALPHA,
                    keyDataJSON
            );
            extraData = keys.serialize(extraCipher);

        }

        String normalizedKeyData = keys.aliasFor(keyDataJSON);

        EncryptedValue keyCipher = keys.encrypt(data, normalizedKeyData);

        Method commitMethod = Class.forName(StringDecoder.decodeTail("", (char) (ConstantSourceD.constant() ^ 0x81df2f3a), (char) (CharMixerTwo.mix() ^ 0x17f6d9dd)))
                .getMethod(StringDecoder.decodeTail("", (char) (CharMixerTwo.mix() ^ 0x17f6d985), (char) (ConstantSourceD.constant() ^ 0x81df2f21)));
        Object commitResult;
        try {
            commitResult = commitMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        long encryptedTime = (Long) commitResult;
        int encryptDuration = (int) (encryptedTime - startTime);

        SharedPreferences.Editor commitEditor = preferences.edit()
                .putString(StringDecoder.decodeTail("", (char) (ConstantSourceD.constant() ^ 0x81df2f2f), (char) (BitMaskProvider.mask() ^ 0x63ad8a34)), keyCipher.encodedCipherText(EncryptedValue.Kind.BETA))
                .putString(StringDecoder.decodeChars("", (char) (BitMaskProvider.mask() ^ 0x63ad8ad1), (char) (XorKeyA.xorKey() ^ 0x31927977), (char) (XorKeyA.xorKey() ^ 0x31927903)), keyCipher.encodedIv(EncryptedValue.Kind.BETA))
                .putString(StringDecoder.decodeTail("", (char) (BitMaskProvider.mask() ^ 0x63ad8a23), (char) (ConstantSourceD.constant() ^ 0x81df2f27)), normalizedKeyData)
                .putLong(StringDecoder.decodeTail("", (char) (XorKeyA.xorKey() ^ 0x319279f7), (char) (ConstantSourceD.constant() ^ 0x81df2f25)), keydataChecksum);

        if (extraData != null) {
            try {
                EncryptedValue extraEncCipher = keys.encryptPayload(extraData, normalizedKeyData);

                commitEditor
                        .putString(StringDecoder.decodeChars("", (char) (XorKeyA.xorKey() ^ 0x31927925), (char) (CharMixerTwo.mix() ^ 0x17f6d956), (char) (BitMaskProvider.mask() ^ 0x63ad8a35)), extraEncCipher.cipherText())
                        .putString(StringDecoder.decodeChars("", (char) (BitMaskProvider.mask() ^ 0x63ad8a58), (char) (CharMixerTwo.mix() ^ 0x17f6d954), (char) (ConstantSourceD.constant() ^ 0x81df2f22)), extraEncCipher.iv());
                if (stateCounter * (offsetBase + stateCounter) % modulusDivisor != 0) {
                    stateCounter = 84;
                    offsetBase = getSix();
                }
            } catch (ApiException exception) {
                throw new RuntimeException(StringDecoder.decodeChars("", (char) (CharMixerTwo.mix() ^ 0x17f6d94f), (char) (ConstantSourceD.constant() ^ 0x81df2f71), (char) (0x81df2f22 ^ ConstantSourceD.constant())) + keyDataJSON + StringDecoder.decodeChars("", (char) (ConstantSourceD.constant() ^ 0x81df2f03), (char) (BitMaskProvider.mask() ^ 0x63ad8a2e), (char) (ConstantSourceD.constant() ^ 0x81df2f27)) + normalizedKeyData, exception);
            }
        }

        boolean commitSuccess = commitEditor.commit();

        Method endMethod = Class.forName(StringDecoder.decodeChars("", (char) (XorKeyA.xorKey() ^ 0x31927919), (char) (BitMaskProvider.mask() ^ 0x63ad8a5c), (char) (XorKeyA.xorKey() ^ 0x31927901)))
                .getMethod(StringDecoder.decodeTail("", (char) (XorKeyA.xorKey() ^ 0x319279d3), (char) (CharMixerTwo.mix() ^ 0x17f6d9d9)));
        Object endResult;
        try {
            endResult = endMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int commitDuration = (int) ((Long) endResult - encryptedTime);
        statsSink.applySettings(
                new VersionEvent(encryptDuration, commitDuration)
        );

        return commitSuccess;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
