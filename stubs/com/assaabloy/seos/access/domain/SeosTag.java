// Stand-in for the credential SDK's BER-TLV tag (outside code no registry serves); not the vendor's code.
package com.assaabloy.seos.access.domain;

import java.io.ByteArrayOutputStream;

public final class SeosTag {
    private final int tag;

    public SeosTag(int tag) {
        this.tag = tag;
    }

    public int tag() {
        return tag;
    }

    /** The tag's bytes, most significant first, without leading zero bytes. */
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean started = false;
        for (int shift = 24; shift >= 0; shift -= 8) {
            int b = (tag >> shift) & 0xFF;
            if (b != 0 || started || shift == 0) {
                out.write(b);
                started = true;
            }
        }
        return out.toByteArray();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SeosTag && ((SeosTag) other).tag == tag;
    }

    @Override
    public int hashCode() {
        return tag;
    }

    @Override
    public String toString() {
        return Integer.toHexString(tag).toUpperCase();
    }
}
