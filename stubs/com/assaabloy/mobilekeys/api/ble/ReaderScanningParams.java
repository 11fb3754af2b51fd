// Stand-in for the mobile-keys SDK's parameters of scanning for readers (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.filter.AmnesiacArmaSignalFilter;

public class ReaderScanningParams {
    private final SignalFilterCreator signalFilterCreator;
    private final long scanCleanupIntervalMillis;
    private final long scanTimeoutMillis;
    private final RssiSensitivity rssiSensitivity;
    private final byte[] defaultAdvertisementVendorData;

    public ReaderScanningParams(SignalFilterCreator signalFilterCreator, long scanCleanupIntervalMillis,
            long scanTimeoutMillis, RssiSensitivity rssiSensitivity, byte[] defaultAdvertisementVendorData) {
        this.signalFilterCreator = signalFilterCreator;
        this.scanCleanupIntervalMillis = scanCleanupIntervalMillis;
        this.scanTimeoutMillis = scanTimeoutMillis;
        this.rssiSensitivity = rssiSensitivity;
        this.defaultAdvertisementVendorData = defaultAdvertisementVendorData;
    }

    /** Readers smooth their signal with the default filter and leave the list 10 s after the scan last saw them. */
    public static ReaderScanningParams defaults() {
        return new ReaderScanningParams(address -> new AmnesiacArmaSignalFilter(0.6, 2000L),
                1_000L, 10_000L, RssiSensitivity.NORMAL, null);
    }

    public SignalFilterCreator getSignalFilterCreator() {
        return signalFilterCreator;
    }

    /** How often readers not seen lately are dropped (ms). */
    public long getScanCleanupIntervalMillis() {
        return scanCleanupIntervalMillis;
    }

    /** How long a reader stays listed without being seen (ms). */
    public long getScanTimeoutMillis() {
        return scanTimeoutMillis;
    }

    public RssiSensitivity getRssiSensitivity() {
        return rssiSensitivity;
    }

    /** The vendor data assumed for readers that advertise none, or null. */
    public byte[] getDefaultAdvertisementVendorData() {
        return defaultAdvertisementVendorData == null ? null : defaultAdvertisementVendorData.clone();
    }
}
