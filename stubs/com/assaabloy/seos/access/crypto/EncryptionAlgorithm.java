// Stand-in for the credential SDK's encryption algorithms of an endpoint (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.seos.access.crypto;

public enum EncryptionAlgorithm {
    TDEA(1, 8),
    AES_128(2, 16);

    private final int algorithmId;
    private final int blockSize;

    EncryptionAlgorithm(int algorithmId, int blockSize) {
        this.algorithmId = algorithmId;
        this.blockSize = blockSize;
    }

    public int algorithmId() {
        return algorithmId;
    }

    /** Cipher block length in bytes. */
    public int blockSize() {
        return blockSize;
    }
}
