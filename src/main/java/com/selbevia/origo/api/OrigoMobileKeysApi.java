package com.selbevia.origo.api;

import android.content.Context;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.hce.HceConnectionListener;
import com.selbevia.origo.api.ble.OrigoOpeningResult;
import com.selbevia.origo.api.ble.OrigoOpeningStatus;
import com.selbevia.origo.api.ble.OrigoOpeningType;
import com.selbevia.origo.api.ble.OrigoReaderConnectionListener;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;
import com.selbevia.origo.api.hce.OrigoHceConnectionListener;
import com.selbevia.origo.api.internal.converter.OrigoReaderConverter;
import com.selbevia.origo.api.sds.OrigoSecuredDataStorage;

/**
 * Entry point of the Origo mobile-keys layer. It wraps the shared mobile-keys API instance and
 * hands out Origo wrappers of its keys and reader connection controller.
 */
public final class OrigoMobileKeysApi {

    /**
     * Only getInstance assigns this, lazily and under the class lock.
     */
    private static OrigoMobileKeysApi instance;

    /** Custom value sent with the analytics events; none is configured. */
    private static Short customEventValue;

    private final MobileKeysApi mobileKeysApi;
    private OrigoMobileKeys mobileKeys;
    private OrigoReaderConnectionController readerConnectionController;

    private OrigoMobileKeysApi(MobileKeysApi mobileKeysApi) {
        this.mobileKeysApi = mobileKeysApi;
    }

    /**
     * The shared instance; it exists before initialize is called.
     */
    public static synchronized OrigoMobileKeysApi getInstance() {
        // Synchronized, so concurrent first calls create only one wrapper around MobileKeysApi's
        // shared instance.
        if (instance == null) {
            instance = new OrigoMobileKeysApi(MobileKeysApi.getInstance());
        }
        return instance;
    }

    /**
     * Initialises the mobile-keys API with the configurations. appId names the application whose
     * data the layer keeps in its secured data storage.
     */
    public void initialize(Context context, OrigoApiConfiguration apiConfiguration,
                           OrigoScanConfiguration scanConfiguration, String appId) {
        // Storage for appId is set up first, then the mobile-keys API is initialised.
        OrigoSecuredDataStorage.initialize(context, appId);
        mobileKeysApi.initialize(context, apiConfiguration.getApiConfiguration(),
                scanConfiguration.getScanConfiguration());
    }

    public boolean isInitialized() {
        return mobileKeysApi.isInitialized();
    }

    /**
     * The endpoint's keys, or null while the API is not initialised. The wrapper is kept as long as
     * the API hands out the same keys object.
     */
    public synchronized OrigoMobileKeys getMobileKeys() {
        // This is checked on every call and not cached, so null is returned whenever the API
        // reports it is not initialised.
        if (!mobileKeysApi.isInitialized()) {
            return null;
        }
        MobileKeys keys = mobileKeysApi.getMobileKeys();
        // Comparison is by reference: a new keys object from the API gets a new wrapper, and the
        // same object reuses the old one.
        if (mobileKeys == null || mobileKeys.getMobileKeys() != keys) {
            mobileKeys = new OrigoMobileKeys(keys);
        }
        return mobileKeys;
    }

    /**
     * The reader connection controller, or null while the API is not initialised.
     */
    public synchronized OrigoReaderConnectionController getOrigoReaderConnectionController() {
        if (!mobileKeysApi.isInitialized()) {
            return null;
        }
        ReaderConnectionController controller = mobileKeysApi.getReaderConnectionController();
        // Same reuse rule as getMobileKeys: a new wrapper only when the API hands out a different
        // controller.
        if (readerConnectionController == null
                || readerConnectionController.getReaderConnectionController() != controller) {
            readerConnectionController = new OrigoReaderConnectionController(controller);
        }
        return readerConnectionController;
    }

    /**
     * Sets the one listener told of HCE sessions (a reader talking to the HCE service); null
     * removes it.
     */
    public void setHceConnectionListener(final OrigoHceConnectionListener listener) {
        if (listener == null) {
            // null is passed straight through to clear the listener, instead of being wrapped in
            // an adapter that would throw.
            mobileKeysApi.setHceConnectionListener(null);
            return;
        }
        // Each call replaces the previous listener with a new adapter.
        mobileKeysApi.setHceConnectionListener(new HceConnectionListener() {
            @Override
            public void onHceSessionOpened() {
                listener.onHceSessionOpened();
            }

            @Override
            public void onHceSessionClosed(int status) {
                listener.onHceSessionClosed(status);
            }

            @Override
            public void onHceSessionInfo(ReaderConnectionInfoType info) {
                // The info type is converted on every callback.
                listener.onHceSessionInfo(OrigoReaderConnectionInfoType.fromReaderConnectionInfoType(info));
            }
        });
    }

    /**
     * Sets the one listener told of reader connections made over BLE; null removes it.
     */
    public void setReaderConnectionListener(final OrigoReaderConnectionListener listener) {
        if (listener == null) {
            mobileKeysApi.setReaderConnectionListener(null);
            return;
        }
        mobileKeysApi.setReaderConnectionListener(new ReaderConnectionListener() {
            @Override
            public void onReaderConnectionOpened(Reader reader, OpeningType type) {
                // Reader, opening type and status are converted on each callback, while the
                // opening result is wrapped.
                listener.onReaderConnectionOpened(OrigoReaderConverter.toOrigoReader(reader),
                        OrigoOpeningType.fromOpeningType(type));
            }

            @Override
            public void onReaderConnectionClosed(Reader reader, OpeningResult result) {
                listener.onReaderConnectionClosed(OrigoReaderConverter.toOrigoReader(reader),
                        new OrigoOpeningResult(result));
            }

            @Override
            public void onReaderConnectionFailed(Reader reader, OpeningType type, OpeningStatus status) {
                listener.onReaderConnectionFailed(OrigoReaderConverter.toOrigoReader(reader),
                        OrigoOpeningType.fromOpeningType(type), OrigoOpeningStatus.fromOpeningStatus(status));
            }
        });
    }

    /**
     * Accessor the analytics event parameters use.
     */
    static Short getCustomEventValue() {
        // Package-private, so OrigoEventParameters in this package can read it.
        return customEventValue;
    }
}
