// Stand-in for the credential SDK's BER-TLV reader (outside code no registry serves); not the vendor's code.
package com.assaabloy.seos.access.domain;

import java.io.IOException;
import java.util.Arrays;

public class SeosInputStream {
    private static final int OID_TAG = 0x06;

    private final byte[] bytes;
    private int position;

    public SeosInputStream(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes.clone();
    }

    /** The next object, or null at the end of the bytes; an object cut short is refused. */
    public SeosObject readObject() throws IOException {
        if (position >= bytes.length) {
            return null;
        }
        int first = next();
        int tag = first;
        if ((first & 0x1F) == 0x1F) {
            int b;
            do {
                b = next();
                tag = (tag << 8) | b;
            } while ((b & 0x80) != 0);
        }
        int length = next();
        if (length == 0x81) {
            length = next();
        } else if (length == 0x82) {
            length = (next() << 8) | next();
        } else if (length > 0x80) {
            throw new IOException("Unsupported length form " + length);
        }
        if (position + length > bytes.length) {
            throw new IOException("Object longer than the data");
        }
        byte[] data = Arrays.copyOfRange(bytes, position, position + length);
        position += length;
        return tag == OID_TAG ? new Oid(data) : new SeosObject(new SeosTag(tag), data);
    }

    private int next() throws IOException {
        if (position >= bytes.length) {
            throw new IOException("Object cut short");
        }
        return bytes[position++] & 0xFF;
    }
}
