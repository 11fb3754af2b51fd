package com.selbevia.origo.api;

import android.app.Notification;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;

/**
 * Controls how the device meets readers: the HCE service for NFC readers and the foreground scan
 * for BLE readers.
 */
public class OrigoReaderConnectionController {

    /**
     * The wrapped mobile-keys controller. Every method here forwards to it, so this class keeps no
     * state of its own.
     */
    private final ReaderConnectionController readerConnectionController;

    public OrigoReaderConnectionController(ReaderConnectionController readerConnectionController) {
        this.readerConnectionController = readerConnectionController;
    }

    public ReaderConnectionController getReaderConnectionController() {
        return readerConnectionController;
    }

    public OrigoScanConfiguration getScanConfiguration() {
        // A new wrapper is made on each call, around whatever configuration the wrapped controller
        // returns at that moment.
        return new OrigoScanConfiguration(readerConnectionController.getScanConfiguration());
    }

    /** Lets NFC readers reach the HCE service. */
    public void enableHce() {
        readerConnectionController.enableHce();
    }

    public void disableHce() {
        readerConnectionController.disableHce();
    }

    /** Starts scanning for BLE readers in a foreground service showing the notification. */
    public void startForegroundScanning(Notification notification) {
        readerConnectionController.startForegroundScanning(notification);
    }

    public void stopScanning() {
        readerConnectionController.stopScanning();
    }
}
