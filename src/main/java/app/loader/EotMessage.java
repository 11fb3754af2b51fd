package app.loader;

import com.assaabloy.mobilekeys.api.ble.BleSessionReport;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;

import java.util.Arrays;

/**
 * A reader's end-of-transmission message over BLE: a status byte (0 is a successful opening), then
 * what the reader sends with it.
 */
public class EotMessage implements BleSessionReport.Eot {
    private final OpeningStatus status;
    private final byte[] payload;

    public EotMessage(byte[] bytes) {
        // Null or empty input counts as a reader failure, as does any nonzero first byte.
        this.status = bytes != null && bytes.length > 0 && bytes[0] == 0 ? OpeningStatus.SUCCESS : OpeningStatus.READER_FAILURE;
        // A lone status byte gives an empty payload; for example, {0, 7, 9} gives {7, 9}.
        this.payload = bytes == null || bytes.length < 2 ? new byte[0] : Arrays.copyOfRange(bytes, 1, bytes.length);
    }

    @Override
    public OpeningStatus status() {
        return status;
    }

    /** What the reader sent after the status byte. */
    public byte[] message() {
        // Cloned so callers cannot change the kept payload.
        return payload.clone();
    }
}
