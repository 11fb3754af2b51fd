// Stand-in for the mobile-keys SDK's BLE scanning configuration (outside code no registry serves);
// not the vendor's code. A lock service code is found by its own GATT service; the stand-in derives
// the service and characteristic UUIDs from the code.
package com.assaabloy.mobilekeys.api.ble;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ScanConfiguration {
    private final BluetoothMode bluetoothMode;
    private final boolean allowBackgroundScanning;
    private final Map<Integer, UuidPair> lockServiceCodeUuids;
    private final ReaderConnectionParams readerConnectionParams;
    private final ReaderScanningParams readerScanningParams;
    private final OpeningTriggerMediator rootOpeningTrigger;
    private final ScanMode scanMode;
    private final ScanFilter.Builder scanFilterBuilder;
    private final ScanSettings scanSettings;
    private final boolean connectingToReaderStopsScanning;

    private ScanConfiguration(Builder builder) {
        bluetoothMode = builder.bluetoothMode;
        allowBackgroundScanning = builder.allowBackgroundScanning;
        Map<Integer, UuidPair> uuids = new LinkedHashMap<>();
        for (int code : builder.lockServiceCodes) {
            uuids.put(code, uuidsOf(code));
        }
        lockServiceCodeUuids = Collections.unmodifiableMap(uuids);
        readerConnectionParams = builder.readerConnectionParams;
        readerScanningParams = builder.readerScanningParams;
        rootOpeningTrigger = new OpeningTriggerMediator(builder.openingTriggers);
        scanMode = builder.scanMode;
        scanFilterBuilder = builder.scanFilterBuilder;
        scanSettings = builder.scanSettings;
        connectingToReaderStopsScanning = builder.connectingToReaderStopsScanning;
    }

    /** The GATT service and characteristic of a lock service code. */
    public static UuidPair uuidsOf(int lockServiceCode) {
        String code = String.format("%08x", lockServiceCode);
        return new UuidPair(UUID.fromString(code + "-5c4f-4d0a-9e61-7a3c2b1d0e01"),
                UUID.fromString(code + "-5c4f-4d0a-9e61-7a3c2b1d0e02"));
    }

    public BluetoothMode bluetoothMode() {
        return bluetoothMode;
    }

    /** Hears of changes of the Bluetooth mode (app.loader's BluetoothModeController.ModeListener is one). */
    public interface ModeListener {
        void onModeChanged(BluetoothMode oldMode, BluetoothMode newMode);

        void onSettled();
    }

    // The one listener of the configuration's Bluetooth mode (names as app.loader's callers use them).
    private ModeListener modeListener;

    /** Makes the listener the one that hears of the Bluetooth mode. */
    public synchronized void ННННН041D041D(ModeListener listener) {
        modeListener = listener;
    }

    /** Removes the listener of the Bluetooth mode. */
    public synchronized void Н041DННН041D041D() {
        modeListener = null;
    }

    public boolean allowBackgroundScanning() {
        return allowBackgroundScanning;
    }

    /** The UUIDs of each lock service code, by code. */
    public Map<Integer, UuidPair> lockServiceCodeUuids() {
        return lockServiceCodeUuids;
    }

    public ReaderConnectionParams getReaderConnectionParams() {
        return readerConnectionParams;
    }

    public ReaderScanningParams getReaderScanningParams() {
        return readerScanningParams;
    }

    public OpeningTriggerMediator getRootOpeningTrigger() {
        return rootOpeningTrigger;
    }

    public ScanMode scanMode() {
        return scanMode;
    }

    /** The app's own scan filter to add the service UUIDs to, or null for a plain one. */
    public ScanFilter.Builder scanFilterBuilder() {
        return scanFilterBuilder;
    }

    /** The app's own scan settings, or null for the ones of the scan mode. */
    public ScanSettings scanSettings() {
        return scanSettings;
    }

    public boolean connectingToReaderStopsScanning() {
        return connectingToReaderStopsScanning;
    }

    public static class Builder {
        private BluetoothMode bluetoothMode = BluetoothMode.CENTRAL;
        private boolean allowBackgroundScanning;
        private final List<Integer> lockServiceCodes = new ArrayList<>();
        private ReaderConnectionParams readerConnectionParams = new ReaderConnectionParams(10_000L, 5_000L);
        private ReaderScanningParams readerScanningParams = ReaderScanningParams.defaults();
        private final List<OpeningTrigger> openingTriggers = new ArrayList<>();
        private ScanMode scanMode = ScanMode.OPTIMIZE_PERFORMANCE;
        private ScanFilter.Builder scanFilterBuilder;
        private ScanSettings scanSettings;
        private boolean connectingToReaderStopsScanning;

        public Builder() {
        }

        /** A configuration reacting to the triggers, for readers of the lock service code. */
        public Builder(OpeningTrigger[] openingTriggers, int lockServiceCode) {
            for (OpeningTrigger trigger : openingTriggers) {
                addOpeningTrigger(trigger);
            }
            setLockServiceCodes(lockServiceCode);
        }

        /**
         * Asks for the mode; a mode with the peripheral role is taken only when the device's Bluetooth
         * adapter can advertise, otherwise the mode stays as it was.
         */
        @SuppressWarnings("deprecation")
        public Builder setBluetoothModeIfSupported(BluetoothMode bluetoothMode) {
            if (bluetoothMode.peripheral) {
                android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
                if (adapter == null || !adapter.isMultipleAdvertisementSupported()) {
                    return this;
                }
            }
            this.bluetoothMode = bluetoothMode;
            return this;
        }

        public Builder setBluetoothMode(BluetoothMode bluetoothMode) {
            this.bluetoothMode = bluetoothMode;
            return this;
        }

        public Builder setAllowBackgroundScanning(boolean allow) {
            this.allowBackgroundScanning = allow;
            return this;
        }

        public Builder setLockServiceCodes(int... codes) {
            lockServiceCodes.clear();
            for (int code : codes) {
                lockServiceCodes.add(code);
            }
            return this;
        }

        public Builder setReaderConnectionParams(ReaderConnectionParams params) {
            this.readerConnectionParams = params;
            return this;
        }

        public Builder setReaderScanningParams(ReaderScanningParams params) {
            this.readerScanningParams = params;
            return this;
        }

        public Builder addOpeningTrigger(OpeningTrigger trigger) {
            openingTriggers.add(trigger);
            return this;
        }

        public Builder setScanMode(ScanMode scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public Builder setScanFilterBuilder(ScanFilter.Builder scanFilterBuilder) {
            this.scanFilterBuilder = scanFilterBuilder;
            return this;
        }

        public Builder setScanSettings(ScanSettings scanSettings) {
            this.scanSettings = scanSettings;
            return this;
        }

        public Builder setConnectingToReaderStopsScanning(boolean stops) {
            this.connectingToReaderStopsScanning = stops;
            return this;
        }

        public ScanConfiguration build() {
            return new ScanConfiguration(this);
        }
    }
}
