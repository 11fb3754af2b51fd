// Stand-in for the mobile-keys SDK's result of a device eligibility check (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api;

public final class DeviceEligibility {
    private final boolean nfcVerified;
    private final boolean bleVerified;

    DeviceEligibility(boolean nfcVerified, boolean bleVerified) {
        this.nfcVerified = nfcVerified;
        this.bleVerified = bleVerified;
    }

    /** The device can present keys to NFC readers through host card emulation. */
    public boolean nfcVerified() {
        return nfcVerified;
    }

    /** The device can reach BLE readers (Bluetooth Low Energy). */
    public boolean bleVerified() {
        return bleVerified;
    }

    @Override
    public String toString() {
        return "DeviceEligibility(nfc=" + nfcVerified + ", ble=" + bleVerified + ")";
    }
}
