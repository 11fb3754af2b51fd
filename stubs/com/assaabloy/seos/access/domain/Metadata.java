// Stand-in for the credential SDK's metadata of a stored key object (outside code no registry
// serves); not the vendor's code. The project's files pass it on without reading it.
package com.assaabloy.seos.access.domain;

public class Metadata {
    private final byte[] data;

    public Metadata(byte[] data) {
        this.data = data.clone();
    }

    public byte[] bytes() {
        return data.clone();
    }
}
