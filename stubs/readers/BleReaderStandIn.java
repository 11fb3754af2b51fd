// Stand-in for a BLE access reader (a device); not vendor code. It advertises as a reader of a lock
// service code does: the code's GATT service UUID (ScanConfiguration.uuidsOf), and as manufacturer
// data a flags byte (bit 0: takes connections) followed by its name in UTF-8. Whatever plays the air
// (the host, under Robolectric its Bluetooth LE scanner) hands its scan result to the phone's scan.
package readers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class BleReaderStandIn {
    private static final int CONNECTABLE = 0x01;

    private final String address;
    private final String name;
    private final int lockServiceCode;
    private final int rssi;

    /** A reader at a Bluetooth address, of a lock service code, received with the given strength (dBm). */
    public BleReaderStandIn(String address, String name, int lockServiceCode, int rssi) {
        this.address = address;
        this.name = name;
        this.lockServiceCode = lockServiceCode;
        this.rssi = rssi;
    }

    public String address() {
        return address;
    }

    /** The advertisement's bytes: flags, the complete list of 128-bit service UUIDs, manufacturer data. */
    public byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        structure(out, ScanRecord.DATA_TYPE_FLAGS, new byte[] {0x06});
        UUID service = ScanConfiguration.uuidsOf(lockServiceCode).getServiceUuid();
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        structure(out, ScanRecord.DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE, uuid.array());
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] vendor = new byte[1 + nameBytes.length];
        vendor[0] = CONNECTABLE;
        System.arraycopy(nameBytes, 0, vendor, 1, nameBytes.length);
        // A legacy advertisement carries at most 31 bytes. This one is 24 bytes plus the name, so
        // a name over 7 UTF-8 bytes is longer than a real reader could send.
        structure(out, ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA, vendor);
        return out.toByteArray();
    }

    /** The scan result of one advertisement received now. */
    public ScanResult scanResult(BluetoothAdapter adapter) {
        return new ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(advertisement()), rssi,
                SystemClock.elapsedRealtimeNanos());
    }

    private static void structure(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(data.length + 1);
        out.write(type);
        out.write(data, 0, data.length);
    }
}
