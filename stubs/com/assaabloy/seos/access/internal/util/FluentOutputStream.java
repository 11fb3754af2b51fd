// Stand-in for the credential SDK's chainable byte output (outside code no registry serves); not
// the vendor's code.
package com.assaabloy.seos.access.internal.util;

import java.io.ByteArrayOutputStream;

public class FluentOutputStream {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public FluentOutputStream write(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
