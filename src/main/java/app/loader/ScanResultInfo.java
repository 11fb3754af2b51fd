package app.loader;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.util.Arrays;

/** One advertisement the BLE scan received: who sent it, how strong, when, and its data. */
public class ScanResultInfo {
    private static final int MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private final String address;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestampNanos;

    private ScanResultInfo(String address, int rssi, byte[] scanRecord, long timestamp) {
        this.address = address;
        this.rssi = rssi;
        // Null becomes empty. The array is copied here and again in getScanRecord, so no caller
        // can change what is kept.
        this.scanRecord = scanRecord == null ? new byte[0] : scanRecord.clone();
        // Milliseconds to nanoseconds: 1500 ms becomes 1500000000 ns.
        this.timestampNanos = timestamp * 1_000_000L;
    }

    /** The result of an advertisement received at the given time (elapsed-realtime milliseconds). */
    public static ScanResultInfo create(String address, int rssi, byte[] scanRecord, long timestampMillis) {
        return new ScanResultInfo(address, rssi, scanRecord, timestampMillis);
    }

    public String address() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    /** When the advertisement was received (elapsed-realtime nanoseconds, as Android's scan results give it). */
    public long getTimestamp() {
        return timestampNanos;
    }

    public byte[] getScanRecord() {
        return scanRecord.clone();
    }

    /** The manufacturer-specific data of the advertisement (AD type FF), or null when it has none. */
    public byte[] vendorKey() {
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            // Each structure is a length byte, then length bytes of type and data. A zero length
            // or a structure running past the end stops the search.
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            if ((scanRecord[i + 1] & 0xFF) == MANUFACTURER_SPECIFIC_DATA) {
                // Only the first FF structure counts, and only its data is returned: 05 FF AA BB
                // CC DD gives AA BB CC DD.
                return Arrays.copyOfRange(scanRecord, i + 2, i + 1 + length);
            }
            i += length + 1;
        }
        return null;
    }

    public String summary() {
        // The whole record in hex, for logs.
        return address + " " + rssi + " dBm " + HexUtils.toHex(scanRecord);
    }

    @Override
    public String toString() {
        return summary();
    }
}
