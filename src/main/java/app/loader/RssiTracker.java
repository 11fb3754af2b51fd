package app.loader;

import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

import java.util.concurrent.TimeUnit;

/**
 * Signal strength of a device: the last reading and the filtered average of the readings.
 */
public class RssiTracker {
    private final SignalFilter filter;
    private int rssi = Integer.MIN_VALUE;
    private int averageRssi = Integer.MIN_VALUE;
    /**
     * MIN_VALUE in all three fields means no reading yet.
     */
    private long lastSeenMillis = Long.MIN_VALUE;

    public RssiTracker(SignalFilter filter) {
        this.filter = filter;
    }

    /** Takes a reading (dBm) made at timestampNanos, shifted by the sensitivity's offset. */
    public void update(int rssi, long timestampNanos, RssiSensitivity sensitivity) {
        // The offset is added: -70 dBm with an offset of +5 is taken as -65.
        int reading = rssi + sensitivity.offset();
        this.rssi = reading;
        // Cut down to whole milliseconds: 1999999 ns is 1 ms.
        lastSeenMillis = TimeUnit.NANOSECONDS.toMillis(timestampNanos);
        // The filter gets every reading in order, with its time in ms; its result is rounded to
        // the nearest whole dBm.
        averageRssi = (int) Math.round(filter.filter(reading, TimeUnit.NANOSECONDS.toMillis(timestampNanos)));
    }

    /** The last reading, Integer.MIN_VALUE before the first. */
    public int rssi() {
        return rssi;
    }

    /** The filtered average, Integer.MIN_VALUE before the first reading. */
    public int getAverageRssi() {
        return averageRssi;
    }

    /** When the last reading was made (milliseconds, the readings' clock), Long.MIN_VALUE before the first. */
    public long lastSeen() {
        return lastSeenMillis;
    }
}
