// Stand-in for the credential SDK's BER-TLV data object (outside code no registry serves); not the
// vendor's code.
package com.assaabloy.seos.access.domain;

import java.io.ByteArrayOutputStream;

public class SeosObject {
    private final SeosTag tag;
    private final byte[] data;

    public SeosObject(SeosTag tag, byte[] data) {
        this.tag = tag;
        this.data = data == null ? new byte[0] : data.clone();
    }

    public SeosTag seosTag() {
        return tag;
    }

    public byte[] seosData() {
        return data.clone();
    }

    /** Tag, BER length, then the data. */
    public byte[] tlvEncode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] tagBytes = tag.toBytes();
        out.write(tagBytes, 0, tagBytes.length);
        int length = data.length;
        if (length < 0x80) {
            out.write(length);
        } else if (length <= 0xFF) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length & 0xFF);
        }
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return tag + ":" + data.length + " bytes";
    }
}
