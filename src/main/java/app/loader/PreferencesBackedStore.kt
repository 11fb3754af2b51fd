package app.loader

import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.common.tools.HexUtils
import java.security.KeyStore

/**
 * The data storage cipher of older versions, whose key is kept in the SharedPreferences it
 * protects: a random 16-byte AES key, made on first use and stored in hex. Data are AES-EAX
 * encrypted with it under a random 16-byte IV.
 */
class PreferencesBackedStore(private val preferences: SharedPreferences) : DataStorageCipher() {

    override fun encryptPayload(payload: ByteArray, alias: String?): EncryptedValue {
        // The key is created on the first encryption. Decryption never creates one.
        val key = storedKey() ?: createKey()
        // A fresh IV is used for each value and stored with it, since decryption needs the same
        // IV.
        val iv = EaxCipherHelper.randomBytes(16)
        return EncryptedValue(EaxCipherHelper.encrypt(payload, key, iv), iv, alias)
    }

    override fun decryptPayload(payload: EncryptedValue): ByteArray {
        // With no key, for example after deleteAllKeys, any stored value fails to decrypt.
        val key = storedKey() ?: throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED)
        return EaxCipherHelper.decrypt(payload.ciphertext, key, payload.iv)
    }

    override fun deleteAllKeys() {
        // Once the key is removed, values encrypted earlier can no longer be decrypted. The next
        // encryption creates a new key.
        preferences.edit().remove(KEY_NAME).commit()
    }

    private fun storedKey(): ByteArray? = preferences.getString(KEY_NAME, null)?.let { HexUtils.toBytes(it) }

    private fun createKey(): ByteArray {
        val key = EaxCipherHelper.randomBytes(16)
        // commit writes synchronously. The key is returned only once it is stored, so data are
        // never encrypted under a key that was not saved.
        if (!preferences.edit().putString(KEY_NAME, HexUtils.toHex(key)).commit()) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED)
        }
        return key
    }

    /** Loads the platform key store the older versions kept their key pairs in. */
    object Loader {
        @JvmStatic
        fun load(): KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    }

    private companion object {
        const val KEY_NAME = "storage_key"
    }
}
