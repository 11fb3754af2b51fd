package app.loader

/** Encrypts key parts for storage and gives them back. */
interface CipherContract {
    fun encrypt(key: Array<ByteArray>, salt: String?): EncryptedValue

    fun decrypt(encryptedKey: EncryptedValue): Array<ByteArray>

    /**
     * In DataStorageCipher this gives the decrypted payload, not split into parts.
     */
    fun serialize(encryptedValue: EncryptedValue): ByteArray
}
