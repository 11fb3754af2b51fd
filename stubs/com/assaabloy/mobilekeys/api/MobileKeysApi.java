// Stand-in for the mobile-keys SDK's entry point (outside code no registry serves); not the vendor's
// code. One instance per process holds the mobile keys and the reader connection controller once
// initialized.
package com.assaabloy.mobilekeys.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.HceConnectionListener;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;

import app.loader.ListenerRelay;
import app.loader.MobileKeysImpl;
import app.loader.NetworkListener;
import app.loader.OpeningOutcome;
import app.loader.ReaderConnectionControllerImpl;
import app.loader.ReaderNetworkController;

public class MobileKeysApi {
    private static final MobileKeysApi INSTANCE = new MobileKeysApi();

    private MobileKeys mobileKeys;
    private ReaderConnectionController readerConnectionController;

    protected MobileKeysApi() {
    }

    public static MobileKeysApi getInstance() {
        return INSTANCE;
    }

    /** Makes the API usable with its mobile keys and reader connection controller. */
    public synchronized void initialize(MobileKeys mobileKeys, ReaderConnectionController readerConnectionController) {
        this.mobileKeys = mobileKeys;
        this.readerConnectionController = readerConnectionController;
    }

    public synchronized boolean isInitialized() {
        return mobileKeys != null;
    }

    public synchronized MobileKeys getMobileKeys() {
        if (mobileKeys == null) {
            throw new IllegalStateException("Mobile keys API not initialized");
        }
        return mobileKeys;
    }

    public synchronized ReaderConnectionController getReaderConnectionController() {
        if (readerConnectionController == null) {
            throw new IllegalStateException("Mobile keys API not initialized");
        }
        return readerConnectionController;
    }

    /** Timeouts of network reader connections (milliseconds): connecting, then each packet. */
    private static final int NETWORK_CONNECTION_TIMEOUT = 10_000;
    private static final int NETWORK_PACKET_TIMEOUT = 5_000;

    private Context appContext;
    private HceConnectionListener hceConnectionListener;
    private ReaderConnectionListener readerConnectionListener;
    private ListenerRelay<ReaderConnectionListener> readerConnectionRelay;

    /**
     * Initialises the API for an application: its endpoint's keys, kept on the device, and the reader
     * connection controller running the scan configuration, the configuration's NFC parameters and
     * network readers.
     */
    public synchronized void initialize(Context context, ApiConfiguration apiConfiguration,
                                        ScanConfiguration scanConfiguration) {
        appContext = context.getApplicationContext();
        ReaderNetworkController networkController = new ReaderNetworkController(
                new NetworkParameters(NETWORK_CONNECTION_TIMEOUT, NETWORK_PACKET_TIMEOUT),
                NetworkListener.getInstance(appContext));
        initialize(new MobileKeysImpl(appContext), new ReaderConnectionControllerImpl(appContext, scanConfiguration,
                apiConfiguration.nfcParameters(), networkController));
    }

    /**
     * What the device can do with mobile keys: NFC readers through host card emulation, BLE readers.
     *
     * @throws DeviceEligibilityException when it can do neither
     */
    public static DeviceEligibility checkEligibility(Context context) throws DeviceEligibilityException {
        PackageManager packageManager = context.getPackageManager();
        boolean nfc = packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
        boolean ble = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!nfc && !ble) {
            throw new DeviceEligibilityException("The device has neither NFC host card emulation nor Bluetooth LE");
        }
        return new DeviceEligibility(nfc, ble);
    }

    /** Sets the one listener of HCE sessions; null removes it. */
    public synchronized void setHceConnectionListener(HceConnectionListener listener) {
        hceConnectionListener = listener;
    }

    public synchronized HceConnectionListener getHceConnectionListener() {
        return hceConnectionListener;
    }

    /**
     * Sets the one listener of BLE reader connections (the openings the scan reports on the
     * application's event bus); null removes it.
     *
     * @throws IllegalStateException for a listener when the API was never initialised with a context
     */
    public synchronized void setReaderConnectionListener(ReaderConnectionListener listener) {
        if (readerConnectionRelay != null) {
            readerConnectionRelay.unregisterReceiver();
            readerConnectionRelay = null;
        }
        readerConnectionListener = listener;
        if (listener == null) {
            return;
        }
        if (appContext == null) {
            throw new IllegalStateException("Mobile keys API not initialized");
        }
        readerConnectionRelay = new ListenerRelay<>(appContext, OpeningOutcome.class,
                (relayed, event) -> ((OpeningOutcome) event).deliverTo(relayed));
        readerConnectionRelay.registerReceiver(listener);
    }

    public synchronized ReaderConnectionListener getReaderConnectionListener() {
        return readerConnectionListener;
    }
}
