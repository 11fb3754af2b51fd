package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

/**
 * How the device scans for BLE readers: the opening triggers it reacts to, the lock service code
 * of the readers it looks for, background scanning and the Bluetooth mode.
 */
public class OrigoScanConfiguration {

    private final ScanConfiguration scanConfiguration;

    public OrigoScanConfiguration(ScanConfiguration scanConfiguration) {
        this.scanConfiguration = scanConfiguration;
    }

    public ScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    public static class Builder {
        private final ScanConfiguration.Builder builder;

        /**
         * Each Origo trigger is unwrapped in array order. A null array or element throws
         * NullPointerException here, before the mobile-keys builder sees it.
         */
        public Builder(OrigoOpeningTrigger[] openingTriggers, int lockServiceCode) {
            OpeningTrigger[] triggers = new OpeningTrigger[openingTriggers.length];
            for (int i = 0; i < openingTriggers.length; i++) {
                triggers[i] = openingTriggers[i].getOpeningTrigger();
            }
            // The lock service code is passed through unchecked. Any range rule belongs to the
            // mobile-keys builder.
            builder = new ScanConfiguration.Builder(triggers, lockServiceCode);
        }

        public Builder setAllowBackgroundScanning(boolean allowBackgroundScanning) {
            builder.setAllowBackgroundScanning(allowBackgroundScanning);
            return this;
        }

        /**
         * Asks for the mode; the device keeps its own when it does not support it.
         */
        public Builder setBluetoothModeIfSupported(OrigoBluetoothMode bluetoothMode) {
            builder.setBluetoothModeIfSupported(bluetoothMode.toBluetoothMode());
            return this;
        }

        /**
         * Each build wraps a fresh ScanConfiguration from the same underlying builder.
         */
        public OrigoScanConfiguration build() {
            return new OrigoScanConfiguration(builder.build());
        }
    }
}
