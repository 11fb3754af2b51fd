package app.loader;

/**
 * A message of the BLE protocol: a header byte and an optional payload.
 */
public class Message {

    private final byte header;
    private final byte[] payload;

    /**
     * The array is stored and returned as given, so changes made by either side are shared.
     */
    public Message(byte header, byte[] payload) {
        this.header = header;
        this.payload = payload;
    }

    public byte getHeader() {
        return header;
    }

    public byte[] getPayload() {
        return payload;
    }
}
