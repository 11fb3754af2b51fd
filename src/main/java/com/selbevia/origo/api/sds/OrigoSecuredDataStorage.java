package com.selbevia.origo.api.sds;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * Byte values the library keeps for an application, in the app's private preferences (one file per
 * application id). Values read are cached until the preference changes.
 */
public final class OrigoSecuredDataStorage {

    /**
     * Holds one application's storage at a time. initialize with another id replaces it.
     */
    private static OrigoSecuredDataStorage instance;

    private final String name;
    private final SharedPreferences preferences;
    /**
     * A missing key is cached as null too, so it is not looked up again until it changes.
     */
    private final Map<String, byte[]> cache = new HashMap<>();
    // Kept in a field: the preferences hold their listeners weakly.
    private final StoragePreferenceListener listener;

    private OrigoSecuredDataStorage(String name, SharedPreferences preferences) {
        this.name = name;
        this.preferences = preferences;
        this.listener = new StoragePreferenceListener(this);
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Opens the storage of the application; a second call for the same application keeps the
     * storage already open.
     */
    public static synchronized void initialize(Context context, String appId) {
        String name = "origo_sds_" + appId;
        if (instance != null && instance.name.equals(name)) {
            return;
        }
        // The application context, so the storage does not hold on to an activity.
        instance = new OrigoSecuredDataStorage(name,
                context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * The stored value, or null when there is none.
     *
     * @throws IllegalStateException when the storage was not initialised
     */
    public static synchronized byte[] readBytes(String key) {
        OrigoSecuredDataStorage storage = require();
        // The cache has its own lock, because the listener clears entries without holding the
        // class lock.
        synchronized (storage.cache) {
            if (storage.cache.containsKey(key)) {
                return storage.cache.get(key);
            }
            String stored = storage.preferences.getString(key, null);
            // Base64 without line breaks, as writeBytes stores it.
            byte[] value = stored == null ? null : Base64.decode(stored, Base64.NO_WRAP);
            // Every read returns this same array until the key changes, so callers must not modify
            // it.
            storage.cache.put(key, value);
            return value;
        }
    }

    public static synchronized void writeBytes(String key, byte[] value) {
        OrigoSecuredDataStorage storage = require();
        // commit writes before returning. The change then clears the cached entry, so the next
        // read sees the new bytes.
        storage.preferences.edit()
                .putString(key, Base64.encodeToString(value, Base64.NO_WRAP))
                .commit();
    }

    private static OrigoSecuredDataStorage require() {
        if (instance == null) {
            throw new IllegalStateException("OrigoSecuredDataStorage is not initialized");
        }
        return instance;
    }

    private void forget(String key) {
        synchronized (cache) {
            cache.remove(key);
        }
    }

    /**
     * Accessor the preference listener uses: a changed value is
     * read again on its next use.
     */
    static void forgetCachedValue(OrigoSecuredDataStorage storage, String key) {
        // Only the changed key is dropped; other cached values stay.
        storage.forget(key);
    }
}
