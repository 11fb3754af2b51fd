// Stand-in for the credential SDK's endpoint parameters object read from a Seos applet (outside
// code no registry serves); not the vendor's code. It keeps the object's bytes.
package com.assaabloy.seos.access.domain;

public class EndpointParameters {
    private final byte[] data;

    public EndpointParameters(byte[] data) {
        this.data = data.clone();
    }

    public byte[] bytes() {
        return data.clone();
    }
}
