// Stand-in for the credential SDK's pair of session keys, one to encrypt and one to compute MACs
// (outside code no registry serves); not the vendor's code.
package com.assaabloy.seos.access.crypto;

public class SymmetricKeyPair {
    private final EncryptionAlgorithm encryptionAlgorithm;
    private final SymmetricKey encryptionKey;
    private final SymmetricKey macKey;

    public SymmetricKeyPair(EncryptionAlgorithm encryptionAlgorithm, byte[] encryptionKey, byte[] macKey) {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.encryptionKey = new SymmetricKey(encryptionAlgorithm.blockSize(), encryptionKey);
        this.macKey = new SymmetricKey(encryptionAlgorithm.blockSize(), macKey);
    }

    public EncryptionAlgorithm encryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public SymmetricKey encryptionKey() {
        return encryptionKey;
    }

    public SymmetricKey macKey() {
        return macKey;
    }
}
