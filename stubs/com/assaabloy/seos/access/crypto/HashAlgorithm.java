// Stand-in for the credential SDK's hash algorithms of an endpoint (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.seos.access.crypto;

public enum HashAlgorithm {
    SHA_1(1),
    SHA_256(2);

    private final int algorithmId;

    HashAlgorithm(int algorithmId) {
        this.algorithmId = algorithmId;
    }

    public int algorithmId() {
        return algorithmId;
    }
}
