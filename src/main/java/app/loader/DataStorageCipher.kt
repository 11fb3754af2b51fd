/*
 * Turns an array of byte arrays into one byte payload and back, around the encryptPayload and
 * decryptPayload steps that subclasses supply. encrypt joins the parts and then encrypts them,
 * decrypt decrypts and then splits, and serialize decrypts without splitting. Failures in encrypt
 * and decrypt are reported as a DataStorageEvent and then thrown on, with charset and Base64
 * errors wrapped in ApiException. serialize reports only those failures caused by an invalid key.
 */
package app.loader

import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException
import org.bouncycastle.util.encoders.Base64
import org.bouncycastle.util.encoders.DecoderException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class DataStorageCipher : CipherContract {

    private val logger: Logger = LoggerFactory.getLogger(DataStorageCipher::class.java)

    /**
     * The event is sent only when the API's mobileKeys is an InternalMobileKeys with a non-null
     * event sink. Otherwise it is dropped silently, and the caller still throws.
     */
    private fun reportEvent(event: ApiErrorBase) {
        (MobileKeysApi.getInstance().mobileKeys as? InternalMobileKeys)?.eventSink()?.applySettings(event)
    }

    override fun encrypt(key: Array<ByteArray>, salt: String?): EncryptedValue {
        try {
            // For parts {0x01} and {0x02, 0x03}, the payload is the UTF-8 text "AQ==", a newline,
            // then "AgM=". The salt reaches the subclass as its alias.
            return encryptPayload(encodeToBytes(key), salt)
        } catch (e: UnsupportedEncodingException) {
            // A charset failure becomes an ApiException with the encryption-failed code. An
            // ApiException from the subclass is reported and rethrown unchanged, so callers see
            // ApiException either way.
            reportEvent(DataStorageEvent(DataStorageEvent.Operation.ENCRYPTION))
            throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e)
        } catch (e: ApiException) {
            reportEvent(DataStorageEvent(DataStorageEvent.Operation.ENCRYPTION))
            throw e
        }

    }

    override fun decrypt(encryptedKey: EncryptedValue): Array<ByteArray> {
        try {
            return decodeFromBytes(decryptPayload(encryptedKey))
        } catch (e: UnsupportedEncodingException) {
            reportEvent(DataStorageEvent(DataStorageEvent.Operation.DECRYPTION))
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        } catch (e: DecoderException) {
            // Raised when a line of the decrypted text is not valid Base64.
            reportEvent(DataStorageEvent(DataStorageEvent.Operation.DECRYPTION))
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        } catch (e: ApiException) {
            reportEvent(DataStorageEvent(DataStorageEvent.Operation.DECRYPTION))
            throw e
        }

    }

    @Throws(ApiException::class)
    override fun serialize(encryptedValue: EncryptedValue): ByteArray {
        try {
            // Returns the decrypted bytes as they are, without splitting them into Base64 lines as
            // decrypt does.
            return decryptPayload(encryptedValue)
        } catch (e: ApiException) {
            // An invalid key is reported before the failure is passed on
            if (e.cause is InvalidKeyException) {
                reportEvent(UnknownError())
            }
            throw e
        }

    }

    // Joins the parts as Base64 texts, one a line, in UTF-8.
    @Throws(UnsupportedEncodingException::class)
    fun encodeToBytes(parts: Array<ByteArray>): ByteArray =
        parts.joinToString("\n") { Base64.toBase64String(it) }.toByteArray(charset("UTF-8"))

    @Throws(UnsupportedEncodingException::class)
    fun decodeFromBytes(bytes: ByteArray): Array<ByteArray> {
        val text = String(bytes, charset("UTF-8"))
        // Empty text gives an empty array, which matches what encodeToBytes makes of an empty
        // array. split keeps empty lines, and each one decodes to an empty part.
        return if (text.isEmpty()) emptyArray() else text.split("\n").map { Base64.decode(it) }.toTypedArray()
    }

    /**
     * The salt that encrypt was given arrives here as alias.
     */
    abstract fun encryptPayload(payload: ByteArray, alias: String?): EncryptedValue

    abstract fun decryptPayload(payload: EncryptedValue): ByteArray

    abstract fun deleteAllKeys()

    /** The key alias kept for the given name; this cipher keeps none (see KeyAliases). */
    open fun aliasFor(alias: String?): String? = null
}
