package app.loader

import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException
import org.bouncycastle.util.encoders.DecoderException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class SecretKeyHolder : CipherContract {

    private val logger: Logger = LoggerFactory.getLogger(SecretKeyHolder::class.java)

    private fun reportEvent(event: ApiErrorBase) {
        (MobileKeysApi.getInstance().mobileKeys as? InternalMobileKeys)?.eventSink()?.applySettings(event)
    }

    override fun encrypt(key: Array<ByteArray>, salt: String?): EncryptedValue {
        try {
            return encryptBytes(encodeToBytes(key), salt)
        } catch (e: UnsupportedEncodingException) {
            reportEvent(DataStorageEvent(DataStorageEvent.Operation.ENCRYPTION))
            throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e)
        } catch (e: ApiException) {
            reportEvent(DataStorageEvent(DataStorageEvent.Operation.ENCRYPTION))
            throw e
        }

    }

    override fun decrypt(encryptedKey: EncryptedValue): Array<ByteArray> {
        try {
            return decodeFromBytes(decryptBytes(encryptedKey))
        } catch (e: UnsupportedEncodingException) {
            reportEvent(DataStorageEvent(DataStorageEvent.Operation.DECRYPTION))
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        } catch (e: DecoderException) {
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
            return decryptBytes(encryptedValue)
        } catch (e: ApiException) {
            // An invalid key is reported before the failure is passed on
            if (e.cause is InvalidKeyException) {
                reportEvent(UnknownError())
            }
            throw e
        }

    }
}
