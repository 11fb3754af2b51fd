/*
 * Forwards every shared-preference change, with its key, to
 * OrigoSecuredDataStorage.forgetCachedValue for the storage given at construction.
 */
package com.selbevia.origo.api.sds;

import android.content.SharedPreferences;

final class StoragePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final OrigoSecuredDataStorage storage;

    public StoragePreferenceListener(OrigoSecuredDataStorage storage) {
        this.storage = storage;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        OrigoSecuredDataStorage.forgetCachedValue(this.storage, key);
    }
}
