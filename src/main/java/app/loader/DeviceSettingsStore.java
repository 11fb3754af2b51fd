/*
 * Stores and reads device and app settings in Android SharedPreferences and reports device facts
 * such as OS release, model, NFC, BLE, HCE, SIM operator and app version through
 * DeviceInfoProvider. Two stores are used: a plain private store from defaultPrefs() and a lazily
 * opened EncryptedSharedPreferences store from prefs(). When the encrypted store cannot be opened,
 * prefs() reports a StorageFailureEvent and falls back to the plain store. The constructor
 * captures a start time by reflection, may copy values out of older preference files, and then
 * calls migrateIfNeeded() to start SessionManager when allowed. Reflective calls unwrap
 * InvocationTargetException and pass every throwable out unchecked through rethrow.
 */
package app.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceSettingsStore implements DeviceInfoProvider {
    /**
     * Key constants are computed once at class load from StringDecoder and the mask helpers; the
     * methods below build their own keys inline instead of reading these fields.
     */
    public static final String KEY_ALPHA = StringDecoder.decodeTail("", (char) (CharKeyOne.maskA() ^ 0x81df2f05), (char) (CharMixerTwo.maskB() ^ 0x17f6d9de));
    public static final String KEY_BETA = StringDecoder.decodeChars("", (char) (CharKeyFour.maskC() ^ 0x319279c4), (char) (CharKeyOne.maskA() ^ 0x81df2f21), (char) (CharKeyOne.maskA() ^ 0x81df2f22));
    public static final String KEY_GAMMA = StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8a1d), (char) (CharMixerTwo.maskB() ^ 0x17f6d9dd));
    public static final String KEY_DELTA = StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d9f9), (char) (CharKeyThree.maskD() ^ 0x63ad8a37));
    public static final String KEY_EPSILON = StringDecoder.decodeChars("", (char) (CharKeyOne.maskA() ^ 0x81df2f57), (char) (CharKeyOne.maskA() ^ 0x81df2f89), (char) (CharKeyFour.maskC() ^ 0x31927900));
    public static final String KEY_ZETA = StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d98f), (char) (CharKeyFour.maskC() ^ 0x31927905));
    public static final String KEY_ETA = StringDecoder.decodeTail("", (char) (CharKeyOne.maskA() ^ 0x81df2ff1), (char) (CharKeyThree.maskD() ^ 0x63ad8a36));
    public static final String KEY_THETA = StringDecoder.decodeChars("", (char) (CharKeyOne.maskA() ^ 0x81df2fdc), (char) (CharMixerTwo.maskB() ^ 0x17f6d981), (char) (CharKeyOne.maskA() ^ 0x81df2f20));
    public static final String KEY_IOTA = StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8ae0), (char) (CharMixerTwo.maskB() ^ 0x17f6d9d9));
    public static final String KEY_KAPPA = StringDecoder.decodeTail("", (char) (CharKeyFour.maskC() ^ 0x3192791c), (char) (CharKeyThree.maskD() ^ 0x63ad8a35));
    public static final String KEY_LAMBDA = StringDecoder.decodeChars("", (char) (CharKeyThree.maskD() ^ 0x63ad8a54), (char) (CharKeyOne.maskA() ^ 0x81df2fd3), (char) (0x63ad8a35 ^ CharKeyThree.maskD()));
    public static final String KEY_MU = StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d9e7), (char) (CharKeyOne.maskA() ^ 0x81df2f22));
    public static final String KEY_NU = StringDecoder.decodeChars("", (char) (CharKeyFour.maskC() ^ 0x3192795c), (char) (CharKeyFour.maskC() ^ 0x31927947), (char) (CharKeyOne.maskA() ^ 0x81df2f26));
    private static final String KEY_XI = StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d9a2), (char) (CharKeyFour.maskC() ^ 0x31927901));

    private static final Logger LOG = LoggerFactory.getLogger(DeviceSettingsStore.class);
    /**
     * Static, so it is shared by every instance in the process; the constructor runs legacy
     * migration only while it is false.
     */
    private static boolean migrationChecked = false;

    private final Context context;
    /**
     * Filled lazily by prefs() with either the encrypted store or the plain fallback, and reset to
     * null by close().
     */
    private SharedPreferences cachedPrefs;
    /**
     * Captured once in the constructor; getElapsedSinceStart() subtracts it from a later reading.
     */
    private long startTime;

    /**
     * Order matters: the start time is read first, context is assigned before the migrations that
     * use it, and SessionManager starts last.
     */
    public DeviceSettingsStore(Context context) {
        try {
            // Reads the start timestamp through a reflective static call.
            Method method = Class.forName(StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d924), (char) (CharKeyFour.maskC() ^ 0x31927906)))
                    .getMethod(StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8a2e), (char) (CharKeyFour.maskC() ^ 0x31927904)));
            Object result;
            try {
                result = method.invoke(null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the caller sees the exception the invoked
                // method actually threw.
                throw e.getCause();
            }
            // Unboxing cast: a null or non-Long result fails here with a runtime exception, which
            // then passes through the outer catch.
            startTime = (Long) result;
            // Must be set before migrateLegacyPrefs() and migrateIfNeeded(), since both read
            // context.
            this.context = context;

            if (!migrationChecked) {
                migrateLegacyPrefs();
            }
            migrateIfNeeded();
        } catch (Throwable t) {
            // Any checked throwable from Class.forName, getMethod or invoke leaves the constructor
            // unchecked, so no instance is created.
            throw rethrow(t);
        }
    }

    /**
     * Keys use AES256_SIV, which is deterministic, so the same preference name always maps to the
     * same stored entry; values use AES256_GCM. Key creation or file problems surface as
     * GeneralSecurityException or IOException, which prefs() catches.
     */
    public static SharedPreferences createEncryptedPrefs(Context context, String masterKey, String name) throws GeneralSecurityException, IOException {
        return EncryptedSharedPreferences.create(
                context,
                name,
                new MasterKey.Builder(context, masterKey).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
    }

    private SharedPreferences defaultPrefs() {
        // Plain MODE_PRIVATE store; used for values that do not go through prefs(), and as the
        // fallback when encryption fails.
        return context.getSharedPreferences(StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d933), (char) (CharKeyOne.maskA() ^ 0x81df2f2d)), Context.MODE_PRIVATE);
    }

    // Moves values from older preference files into the current store and removes the old files.
    private void migrateLegacyPrefs() {

        // Migration step one runs only when the older store already holds the checked key, so
        // repeated runs after cleanup copy nothing.
        if (context.getSharedPreferences(StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d96f), (char) (CharKeyThree.maskD() ^ 0x63ad8a30)), Context.MODE_PRIVATE)
                .contains(StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d99b), (char) (CharKeyFour.maskC() ^ 0x31927905)))) {
            SharedPreferences.Editor editor = defaultPrefs().edit();
            // Missing values read as false, so the copied flag defaults to false.
            boolean legacyFlag = context.getSharedPreferences(StringDecoder.decodeTail("", (char) (CharKeyFour.maskC() ^ 0x319279c6), (char) (CharMixerTwo.maskB() ^ 0x17f6d9d8)), Context.MODE_PRIVATE)
                    .getBoolean(StringDecoder.decodeChars("", (char) (CharMixerTwo.maskB() ^ 0x17f6d987), (char) (CharKeyOne.maskA() ^ 0x81df2f0a), (char) (CharKeyOne.maskA() ^ 0x81df2f23)), false);
            // commit() writes synchronously, so the copy is on disk before the older store is
            // cleared below.
            editor.putBoolean(StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d9ec), (char) (CharKeyOne.maskA() ^ 0x81df2f23)), legacyFlag).commit();

            // Clearing through an editor empties the in-process cached instance, which deleting
            // the file alone would leave holding the old values.
            context.getSharedPreferences(StringDecoder.decodeChars("", (char) (CharMixerTwo.maskB() ^ 0x17f6d9d8), (char) (CharKeyThree.maskD() ^ 0x63ad8a8c), (char) (CharKeyOne.maskA() ^ 0x81df2f27)), Context.MODE_PRIVATE).edit()
                    .clear()
                    .commit();
            deleteFile(context, StringDecoder.decodeChars("", (char) (CharKeyFour.maskC() ^ 0x31927942), (char) (CharKeyThree.maskD() ^ 0x63ad8a00), (char) (CharKeyFour.maskC() ^ 0x31927903)), LOG);
        }

        // Migration step two follows the same pattern for a long value.
        if (context.getSharedPreferences(StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d93a), (char) (CharKeyOne.maskA() ^ 0x81df2f25)), Context.MODE_PRIVATE)
                .contains(StringDecoder.decodeChars("", (char) (CharKeyFour.maskC() ^ 0x319279eb), (char) (CharKeyOne.maskA() ^ 0x81df2f6e), (char) (CharKeyFour.maskC() ^ 0x31927907)))) {
            SharedPreferences.Editor editor = defaultPrefs().edit();
            // A missing value reads as -1, which is then stored as-is in the plain store.
            long legacyValue = context.getSharedPreferences(StringDecoder.decodeChars("", (char) (CharKeyThree.maskD() ^ 0x63ad8a81), (char) (CharKeyFour.maskC() ^ 0x319279c0), (char) (CharKeyOne.maskA() ^ 0x81df2f21)), Context.MODE_PRIVATE)
                    .getLong(StringDecoder.decodeChars("", (char) (CharKeyFour.maskC() ^ 0x3192793c), (char) (CharKeyOne.maskA() ^ 0x81df2f84), (char) (0x63ad8a30 ^ CharKeyThree.maskD())), -1L);
            // Committed before the clear and delete below, so a failure afterwards does not lose
            // the value.
            editor.putLong(StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8a49), (char) (0x81df2f23 ^ CharKeyOne.maskA())), legacyValue).commit();

            context.getSharedPreferences(StringDecoder.decodeChars("", (char) (CharKeyOne.maskA() ^ 0x81df2f93), (char) (CharKeyFour.maskC() ^ 0x319279ad), (char) (CharKeyFour.maskC() ^ 0x31927901)), Context.MODE_PRIVATE).edit()
                    .clear()
                    .commit();
            deleteFile(context, StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8aa7), (char) (CharKeyFour.maskC() ^ 0x31927902)), LOG);
        }
    }

    // Removes the backing file of a preferences store from the app data directory.
    public static void deleteFile(Context context, String prefsName, Logger logger) {
        // The directory is the parent of getFilesDir() joined with a constant subdirectory name.
        String path = context.getFilesDir().getParent() + File.separator + StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8a97), (char) (CharKeyThree.maskD() ^ 0x63ad8a33));
        // The file name is prefsName joined with a constant suffix through
        // GeneratedOutlineSupport.outline0.
        File file = new File(path, GeneratedOutlineSupport.outline0(prefsName, StringDecoder.decodeTail("", (char) (CharKeyOne.maskA() ^ 0x81df2f0d), (char) (CharMixerTwo.maskB() ^ 0x17f6d9d9))));
        // Deletes only an existing file; a failed delete is not reported by an exception.
        if (file.exists() && !file.delete()) {
            file.getAbsolutePath();
        }
    }

    private String prefixKey(String base) {
        // Appends two constant parts to base, so getLongValue and setLong read and write the same
        // derived key for a given base.
        return base + StringDecoder.decodeTail("", (char) (CharKeyFour.maskC() ^ 0x31927966), (char) (CharKeyOne.maskA() ^ 0x81df2f21)) + StringDecoder.decodeChars("", (char) (CharKeyThree.maskD() ^ 0x63ad8aaf), (char) (CharKeyThree.maskD() ^ 0x63ad8a6f), (char) (CharKeyFour.maskC() ^ 0x31927903));
    }

    public static SharedPreferences legacyPrefs(Context context) {
        // Opens a separate plain store by a constant name; callers get the live SharedPreferences
        // instance.
        return context.getSharedPreferences(StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8a75), (char) (CharMixerTwo.maskB() ^ 0x17f6d9dc)), Context.MODE_PRIVATE);
    }

    @Override
    public boolean isHceEnabled() {
        // True when the HceService component is enabled for this app, as decided by
        // AndroidComponentUtil.
        return AndroidComponentUtil.isComponentEnabled(context, HceService.class);
    }

    public void unregisterPrefsListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Listeners attach to the plain store from defaultPrefs(), not to the encrypted instance
        // that prefs() returns after a successful open.
        defaultPrefs().unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void storeString(String value) {
        // Written to the plain store with a synchronous commit; its boolean result is ignored.
        defaultPrefs().edit().putString(StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d909), (char) (CharKeyThree.maskD() ^ 0x63ad8a33)), value).commit();
    }

    @Override
    public void migrateIfNeeded() {
        // SessionManager starts only when its static disabled flag is false and EnvironmentCheck
        // accepts the context.
        if (!SessionManager.disabled) {
            if (EnvironmentCheck.isSupported(context)) {
                SessionManager.start();
            }
        }
    }

    @Override
    public String getStoredString() {
        // Returns null when nothing has been stored.
        return defaultPrefs().getString(StringDecoder.decodeTail("", (char) (CharKeyOne.maskA() ^ 0x81df2f3d), (char) (CharKeyThree.maskD() ^ 0x63ad8a35)), null);
    }

    @Override
    public String getSettingsKey() {
        // Returns a constant string; nothing is read from storage.
        return StringDecoder.decodeChars("", (char) (CharKeyOne.maskA() ^ 0x81df2f61), (char) (CharMixerTwo.maskB() ^ 0x17f6d9e8), (char) (CharKeyFour.maskC() ^ 0x31927907));
    }

    public CacheOperations getCacheOperations() {
        // Casts the current MobileKeys to InternalMobileKeys, so any other implementation fails
        // with ClassCastException; prefs() allows the returned sink to be null.
        return ((InternalMobileKeys) MobileKeysApi.getInstance().getMobileKeys()).eventSink();
    }

    @Override
    public void setPrefString(String name) {
        // Goes through prefs(), so the value lands in the encrypted store unless prefs() has
        // fallen back to the plain one.
        prefs().edit().putString(StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d973), (char) (CharKeyThree.maskD() ^ 0x63ad8a30)), name).commit();
    }

    @Override
    public long getLongValue(String base) {
        // Missing entries read as -1, so -1 means "never set" unless a caller stored -1 itself.
        return defaultPrefs().getLong(prefixKey(base), -1);
    }

    @Override
    public void setLong(String base, long value) {
        defaultPrefs().edit().putLong(prefixKey(base), value).commit();
    }

    @Override
    public String getAlias() {
        // Returns a constant string.
        return StringDecoder.decodeTail("", (char) (CharKeyFour.maskC() ^ 0x31927993), (char) (CharKeyOne.maskA() ^ 0x81df2f20));
    }

    @Override
    public boolean hasNfc() {
        // True only when the NFC service exists, it has a default adapter, and that adapter is
        // enabled; any missing link yields false.
        boolean result = false;
        NfcManager manager = (NfcManager) context.getSystemService(StringDecoder.decodeTail("", (char) (CharKeyOne.maskA() ^ 0x81df2ff8), (char) (CharKeyFour.maskC() ^ 0x31927904)));
        if (manager != null) {
            NfcAdapter adapter = manager.getDefaultAdapter();
            if (adapter != null) {
                if (adapter.isEnabled()) {
                    result = true;
                }
            }
        }
        return result;
    }

    // Falls back to the plain preferences when the encrypted store cannot be opened.
    public SharedPreferences prefs() {
        // Opens at most once per cache lifetime; after a failure the fallback is cached too, so
        // encryption is not retried until close() resets the field.
        if (cachedPrefs == null) {
            try {
                cachedPrefs = createPrefs();
            } catch (GeneralSecurityException | IOException e) {
                // getCacheOperations() may throw ClassCastException here, which would escape
                // prefs() instead of falling back.
                CacheOperations operations = getCacheOperations();
                String message = StringDecoder.decodeTail("", (char) (CharKeyOne.maskA() ^ 0x81df2f30), (char) (CharKeyOne.maskA() ^ 0x81df2f23)) + e;
                if (operations != null) {
                    // The failure is reported to the event sink only when one exists; the fallback
                    // below happens either way.
                    operations.applySettings(new StorageFailureEvent(e, StorageFailureEvent.Reason.DEFAULT));
                }
                // Falls back to the plain store, so later reads and writes through prefs() go
                // unencrypted for this instance.
                cachedPrefs = defaultPrefs();
            }
        }
        return cachedPrefs;
    }

    @Override
    public boolean isDisabled() {
        // Reflects the static SessionManager flag, which migrateIfNeeded() also checks.
        return SessionManager.disabled;
    }

    @Override
    public String getPrefsString() {
        // Read through prefs(); returns null when absent.
        return prefs().getString(StringDecoder.decodeTail("", (char) (CharKeyFour.maskC() ^ 0x31927923), (char) (CharKeyOne.maskA() ^ 0x81df2f26)), null);
    }

    @Override
    public boolean hasSystemFeature() {
        try {
            // Looks up a no-argument instance method by name and invokes it on context; its result
            // is cast to PackageManager.
            Method method = Class.forName(StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8a5c), (char) (CharKeyThree.maskD() ^ 0x63ad8a35)))
                    .getMethod(StringDecoder.decodeTail("", (char) (CharKeyFour.maskC() ^ 0x319279c6), (char) (CharKeyOne.maskA() ^ 0x81df2f26)));
            Object packageManager;
            try {
                packageManager = method.invoke(this.context);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The feature name is a constant; a non-PackageManager result fails with
            // ClassCastException and is rethrown below.
            return ((PackageManager) packageManager).hasSystemFeature(StringDecoder.decodeChars("", (char) (CharKeyFour.maskC() ^ 0x31927992), (char) (CharMixerTwo.maskB() ^ 0x17f6d93b), (char) (CharKeyOne.maskA() ^ 0x81df2f22)));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    @Override
    public void setBooleanFlag(boolean flagValue) {
        defaultPrefs().edit().putBoolean(StringDecoder.decodeTail("", (char) (CharKeyOne.maskA() ^ 0x81df2f20), (char) (CharKeyThree.maskD() ^ 0x63ad8a34)), flagValue).commit();
    }

    @Override
    public long getStoredLong() {
        // Missing entries read as -1.
        return defaultPrefs().getLong(StringDecoder.decodeChars("", (char) (CharKeyOne.maskA() ^ 0x81df2fa5), (char) (CharMixerTwo.maskB() ^ 0x17f6d959), (char) (CharKeyThree.maskD() ^ 0x63ad8a30)), -1);
    }

    @Override
    public String getAppVersion() {
        try {
            Method method = Class.forName(StringDecoder.decodeTail("", (char) (CharKeyFour.maskC() ^ 0x319279c3), (char) (CharKeyThree.maskD() ^ 0x63ad8a36)))
                    .getMethod(StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8add), (char) (CharMixerTwo.maskB() ^ 0x17f6d9de)));
            PackageManager packageManager;
            try {
                // Gets a PackageManager from context through the same reflective pattern used in
                // hasSystemFeature().
                packageManager = (PackageManager) method.invoke(this.context);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Reads versionName for a constant package name with no extra flags.
            return packageManager.getPackageInfo(StringDecoder.decodeTail("", (char) (CharMixerTwo.maskB() ^ 0x17f6d9bc), (char) (CharKeyOne.maskA() ^ 0x81df2f27)), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not found yields a constant fallback; this catch must come before
            // the broader Throwable catch.
            return StringDecoder.decodeTail("", (char) (CharKeyOne.maskA() ^ 0x81df2fc3), (char) (CharKeyFour.maskC() ^ 0x31927902));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public String getStoredId() {
        // Read through prefs(); returns null until an id has been stored.
        return prefs()
                .getString(StringDecoder.decodeChars("", (char) (CharKeyFour.maskC() ^ 0x31927987), (char) (CharKeyFour.maskC() ^ 0x319279c0), (char) (CharKeyThree.maskD() ^ 0x63ad8a35)), null);
    }

    @Override
    public long getElapsedSinceStart() {
        try {
            // A separate reflective no-argument static call supplies the current reading.
            Method method = Class.forName(StringDecoder.decodeChars("", (char) (CharMixerTwo.maskB() ^ 0x17f6d943), (char) (CharKeyThree.maskD() ^ 0x63ad8ab6), (char) (CharKeyFour.maskC() ^ 0x31927904)))
                    .getMethod(StringDecoder.decodeChars("", (char) (CharKeyOne.maskA() ^ 0x81df2f32), (char) (CharKeyOne.maskA() ^ 0x81df2f68), (char) (CharMixerTwo.maskB() ^ 0x17f6d9df)));
            Object now;
            try {
                now = method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Elapsed value is the current reading minus startTime; for example, a start of 1000
            // and a reading of 4500 give 3500.
            return (Long) now - startTime;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public SharedPreferences createPrefs() throws GeneralSecurityException, IOException {
        // Both the master key alias and the file name are constants, so every instance opens the
        // same encrypted file.
        return createEncryptedPrefs(context, StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8a52), (char) (CharKeyThree.maskD() ^ 0x63ad8a30)), StringDecoder.decodeTail("", (char) (CharKeyOne.maskA() ^ 0x81df2f35), (char) (CharMixerTwo.maskB() ^ 0x17f6d9de)));
    }

    @Override
    public String getModel() {
        return android.os.Build.MODEL;
    }

    @Override
    public void setOrClearString(String value) {
        (value == null
                ? prefs().edit().remove(StringDecoder.decodeChars("", (char) (CharMixerTwo.maskB() ^ 0x17f6d9cb), (char) (CharKeyOne.maskA() ^ 0x81df2f24), (char) (CharMixerTwo.maskB() ^ 0x17f6d9de)))
                : prefs().edit().putString(StringDecoder.decodeTail("", (char) (CharKeyFour.maskC() ^ 0x31927992), (char) (CharKeyFour.maskC() ^ 0x31927905)), value))
                .commit();
    }

    @Override
    public boolean supportsBle() {
        // Delegates BLE support detection to BleSupportHelper.
        return BleSupportHelper.supportsBle(context);
    }

    @Override
    public String getOsVersion() {
        // Builds a constant prefix with the platform release string appended, e.g. a prefix then
        // "14".
        return GeneratedOutlineSupport.outline1(StringDecoder.decodeChars("", (char) (CharKeyThree.maskD() ^ 0x63ad8a9e), (char) (CharKeyOne.maskA() ^ 0x81df2f39), (char) (CharKeyOne.maskA() ^ 0x81df2f23)))
                .append(android.os.Build.VERSION.RELEASE).toString();
    }

    @Override
    public boolean getBooleanFlag() {
        // Missing entries read as false.
        return defaultPrefs().getBoolean(StringDecoder.decodeTail("", (char) (CharKeyFour.maskC() ^ 0x3192790f), (char) (CharKeyFour.maskC() ^ 0x31927902)), false);
    }

    @Override
    public DeviceInfo deviceInfo() {
        // Arguments are positional, so their order must match the DeviceInfo constructor. Several
        // getters go through prefs(), which may open the encrypted store or report a failure, and
        // getAppVersion() may throw.
        return new DeviceInfo(getOsVersion(), getStoredString(), supportsBle(), isHceEnabled(), readPrefString(),
                getManufacturer(), getModel(), getOperatorName(), getBooleanFlag(), getAppVersion(), getPrefsString());
    }

    // Drops the opened encrypted preferences; the next use opens them again.
    @Override
    public void close() {
        // Only the cached reference is dropped; committed data stays on disk.
        cachedPrefs = null;
    }

    public void registerPrefsListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Registers on the plain store, so only changes written there are reported.
        defaultPrefs().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public String readPrefString() {
        // Read through prefs(); returns null when absent.
        return prefs().getString(StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8abf), (char) (CharKeyOne.maskA() ^ 0x81df2f26)), null);
    }

    @Override
    public String getOperatorName() {
        // TelephonyManager is looked up by a constant service name.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeChars("", (char) (CharKeyFour.maskC() ^ 0x3192798e), (char) (CharKeyThree.maskD() ^ 0x63ad8abe), (char) (CharKeyOne.maskA() ^ 0x81df2f24)));
        if (telephonyManager != null) {
            // A non-empty SIM operator name is returned; a missing manager or an empty name falls
            // through to the constant below.
            if (!telephonyManager.getSimOperatorName().isEmpty()) {
                return telephonyManager.getSimOperatorName();
            }
        }
        return StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8adc), (char) (CharKeyFour.maskC() ^ 0x31927903));
    }

    @Override
    public String generateAndStoreId() {
        // Each call makes a new random UUID and overwrites the stored one, so callers should use
        // getStoredId() to reuse an existing id.
        String result = UUID.randomUUID().toString();
        // Stored through prefs(), so it is encrypted unless the fallback is in use.
        prefs().edit().putString(StringDecoder.decodeTail("", (char) (CharKeyThree.maskD() ^ 0x63ad8a8a), (char) (CharKeyFour.maskC() ^ 0x31927906)), result).commit();
        return result;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked throwables pass without
        // a throws clause. The declared return type lets callers write "throw rethrow(t)", which
        // the compiler treats as ending the method.
        throw (T) thrown;
    }
}
