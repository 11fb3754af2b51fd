/*
 * A BLE device that feeds RSSI readings through its own RssiTracker and classifies the averaged
 * signal as moving towards, away or static against a reference value. Equality and hashing use
 * only the address, so two instances with the same address are equal whatever their name or
 * identity. configure refreshes identity and name from a scan result and then records that
 * result's reading.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.ble.Device;
import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.filter.AmnesiacArmaSignalFilter;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

public class ProximityDevice extends Device {

    /**
     * The averaged RSSI must differ from the reference by more than this to count as movement; a
     * change of exactly 15 stays STATIC.
     */
    private static final int MOVEMENT_THRESHOLD = 15;

    private boolean detached = false;
    private Movement movement = Movement.STATIC;
    /**
     * Integer.MIN_VALUE marks that no reference has been taken yet.
     */
    private int lastRssi = Integer.MIN_VALUE;

    private final RssiTracker rssiTracker;
    public DeviceIdentity identity;

    /**
     * Each device gets a new filter instance, so filter state is never shared between devices.
     */
    public ProximityDevice(String deviceAddress, String deviceName, DeviceIdentity identity) {
        this(deviceAddress, deviceName, identity,
                new AmnesiacArmaSignalFilter(0.6, 2000L));
    }

    // The reference RSSI only moves when the change exceeds the threshold
    private void updateMovement(int avgRssi) {
        // The first reading only sets the reference
        if (lastRssi == Integer.MIN_VALUE) {
            lastRssi = avgRssi;
            return;
        }
        // With reference -70 and average -50, delta is 20, so the result is TOWARDS and the
        // reference becomes -50. A following average of -60 gives delta -10, so the result is
        // STATIC and the reference stays -50.
        int delta = avgRssi - lastRssi;
        if (delta > MOVEMENT_THRESHOLD) {
            movement = Movement.TOWARDS;
        } else if (delta < -MOVEMENT_THRESHOLD) {
            movement = Movement.AWAY;
        } else {
            movement = Movement.STATIC;
            return;
        }
        lastRssi = avgRssi;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProximityDevice)) return false;
        ProximityDevice that = (ProximityDevice) o;
        return address().equals(that.address());
    }

    @Override
    public int hashCode() {
        return address().hashCode();
    }

    public void markDetached() {
        this.detached = true;
    }

    public ProximityDevice(String deviceAddress, String deviceName, DeviceIdentity identity, SignalFilter signalFilter) {
        super(deviceAddress, deviceName);
        this.identity = identity;
        this.rssiTracker = new RssiTracker(signalFilter);
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public RssiTracker getRssiTracker() {
        return rssiTracker;
    }

    public boolean isDetached() {
        return detached;
    }

    public void onSignalReading(int rssi, long ts, RssiSensitivity sensitivity) {
        // Only negative readings are used; zero or positive values leave the tracker and movement
        // untouched.
        if (rssi < 0) {
            rssiTracker.update(rssi, ts, sensitivity);
            int averageRssi = rssiTracker.getAverageRssi();
            updateMovement(averageRssi);
        }
    }

    public Movement getMovement() {
        return movement;
    }

    /**
     * scanResult and identity must be non-null. The identity and name are replaced before the
     * reading is applied.
     */
    public void configure(ScanResultInfo scanResult, DeviceIdentity identity, RssiSensitivity sensitivity) {
        int rssiValue = scanResult.getRssi();
        long timeNanos = scanResult.getTimestamp();
        this.identity = identity;
        setName(identity.getName());
        onSignalReading(rssiValue, timeNanos, sensitivity);
    }
}
