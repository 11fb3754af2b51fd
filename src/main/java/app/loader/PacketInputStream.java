package app.loader;

import java.io.ByteArrayInputStream;

public class PacketInputStream extends ByteArrayInputStream {

    public PacketInputStream(byte[] payload) {
        super(payload);
    }

    public PacketRecord readObject() {
        int packetLength = read();
        if (packetLength <= 0) {
            return null;
        }
        // The length byte counts the command byte as well as the value.
        int command = read();
        byte[] value = new byte[(packetLength - 1)];
        if (read(value, 0, value.length) < value.length) {
            return null;
        }
        return new PacketRecord((byte) command, value);
    }

}
