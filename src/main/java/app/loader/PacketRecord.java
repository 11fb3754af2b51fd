package app.loader;

/** One packet read by PacketInputStream: its command byte and its value. */
public class PacketRecord {
    public final byte command;
    public final byte[] value;

    /**
     * The value array is stored as given. The fields are public and final, with no copy made.
     */
    public PacketRecord(byte command, byte[] value) {
        this.command = command;
        this.value = value;
    }
}
