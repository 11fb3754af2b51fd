/*
 * Exposes a MobileKeys reader session as a secure channel that carries raw APDU bytes and returns
 * response bytes with their status word. The session is opened lazily through getSessionKey or
 * openSession. After that, encrypt sends each payload through transceive, and close tears the
 * session down and schedules a readback. SELECT commands for supported AIDs are redirected to the
 * Seos applet, while unsupported AIDs get FILE_NOT_FOUND without using the session. Runtime
 * failures during an exchange are reported to the cache operations and returned as WRONG_LENGTH
 * instead of being thrown.
 */
package app.loader

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.SeosApduFactory
import com.assaabloy.seos.access.apdu.StatusWord
import com.assaabloy.seos.access.util.SeosConstants
import java.io.Closeable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Each instance holds at most one reader session, and create builds a fresh instance with the same
 * dependencies, so channels never share a session.
 */
class ApduTransceiver(
    private val mobileKeys: MobileKeys,
    private val errorCodeType: ErrorCodeType,
) : SecureChannel, SecureChannelFactory, Closeable {
    private var session: ReaderSession? = null
    /**
     * Set only after openReaderSession returns and cleared by closeSession, so it stops
     * openSession from opening a second session.
     */
    private var readerSessionOpened = false
    private val logger: Logger =
        LoggerFactory.getLogger(ApduTransceiver::class.java)

    override fun close() {
        closeSession()
    }

    override fun isOpen(): Boolean {
        // False both when no session exists and when the held session reports itself closed.
        return session?.isSessionOpen == true
    }

    override fun encrypt(data: ByteArray?): ByteArray? {
        try {
            // A null payload returns null without any exchange, and a StatusWordException from a
            // missing session is rethrown as GattException.
            return transceive(data ?: return null).bytes
        } catch (e: StatusWordException) {
            throw GattException(e.message)
        }
    }

    override fun getChannelName(): String? {
        return null
    }

    override fun getMaxLength(): Int {
        return 0
    }

    override fun getSessionKey(): ByteArray? {
        try {
            // Opening the session is the only effect here, and the returned key is always null.
            openSession()
        } catch (e: StatusWordException) {
            throw GattException(e.message)
        }
        return null
    }

    override fun isAuthenticated(): Boolean {
        // Requires both the live session state and the local flag.
        return isOpen() && readerSessionOpened
    }

    override fun create(): SecureChannel {
        return ApduTransceiver(mobileKeys, errorCodeType)
    }

    @Throws(StatusWordException::class)
    fun transceive(apdu: ByteArray): TransceiveResult {
        // Request description is built but never used.
        StringDecoder.decodeWith2Keys(
            "",
            (KeyMask81df.value() xor 0x81df2fc8.toInt()).toChar(),
            (KeyMask3192.value() xor 0x31927904).toChar()
        ) + HexUtils.toHex(apdu)
        // openSession must have succeeded first, or this throws with FILE_NOT_FOUND before the
        // command is parsed.
        val readerSession = session ?: throw StatusWordException(
            StringDecoder.decodeWith3Keys(
                "",
                (KeyMask63ad.value() xor 0x63ad8a38).toChar(),
                (KeyMask3192.value() xor 0x319279b4).toChar(),
                (KeyMask63ad.value() xor 0x63ad8a30).toChar()
            ),
            StatusWord.FILE_NOT_FOUND
        )
        try {
            val requestApdu = ApduCommand.parse(apdu)

            val response: ApduResult
            if (requestApdu.isSelectAid()) {
                val data = requestApdu.data
                // Whatever supported AID was requested, the session is asked to select the Seos
                // applet AID.
                if (SeosalpacaConstants.isSupportedAid(data)) {
                    val selectResponse = readerSession.process(
                        SeosApduFactory.selectAidCommand(SeosConstants.getSeosAppletAid())
                    )

                    // On NO_ERROR the reply is built from the requested AID by convert, and
                    // otherwise the applet's failing response is passed through.
                    response = if (selectResponse.status() == StatusWord.NO_ERROR) {
                        SeosalpacaConstants.convert(data)
                    } else {
                        selectResponse
                    }
                } else {
                    HexUtils.toHex(data)
                    // An unsupported AID is answered with the FILE_NOT_FOUND status bytes alone,
                    // and the session is not touched.
                    return TransceiveResult(
                        StatusWord.FILE_NOT_FOUND.toBytes(),
                        StatusWord.FILE_NOT_FOUND
                    )
                }
            } else {
                // Every non-SELECT command is forwarded unchanged.
                response = readerSession.process(requestApdu)
            }

            // Response description is built but never used.
            StringDecoder.decodeWith2Keys(
                "",
                (KeyMask3192.value() xor 0x31927992).toChar(),
                (KeyMask81df.value() xor 0x81df2f21.toInt()).toChar()
            ) + response.toHexString()
            return TransceiveResult(response.toBytes(), response.status())
        } catch (e: RuntimeException) {
            HexUtils.toHex(apdu)
            (mobileKeys as MobileKeysImpl)
                .cacheOperations
                .applySettings(
                    CauseStatusError(errorCodeType, e)
                )
            return TransceiveResult(
                StatusWord.WRONG_LENGTH.toBytes(),
                StatusWord.WRONG_LENGTH
            )
        }
    }

    fun closeSession() {
        // Can be called when no session exists, and it still schedules a readback each time.
        session?.close()
        session = null
        // Clearing the flag lets the next openSession open a new session.
        readerSessionOpened = false
        mobileKeys.scheduleReadback()
    }

    @Throws(StatusWordException::class)
    fun openSession() {
        if (readerSessionOpened) {
            return
        }
        try {
            // The flag is set only after a successful open, so a failure leaves it false and a
            // later call retries.
            session = mobileKeys.openReaderSession()
            readerSessionOpened = true
        } catch (e: MobileKeysException) {
            // Both failure paths rethrow as StatusWordException with UNKNOWN, keeping the original
            // cause.
            throw StatusWordException(
                StringDecoder.decodeWith3Keys(
                    "",
                    (KeyMask3192.value() xor 0x3192792d).toChar(),
                    (KeyMask81df.value() xor 0x81df2f24.toInt()).toChar(),
                    (KeyMask63ad.value() xor 0x63ad8a34).toChar()
                ),
                e,
                StatusWord.UNKNOWN
            )
        } catch (e: RuntimeException) {
            throw StatusWordException(
                StringDecoder.decodeWith2Keys(
                    "",
                    (KeyMask17f6.value() xor 0x17f6d933).toChar(),
                    (KeyMask17f6.value() xor 0x17f6d9dd).toChar()
                ),
                e,
                StatusWord.UNKNOWN
            )
        }
    }

    /**
     * Schedules a readback without closing the session.
     */
    fun readback() {
        mobileKeys.scheduleReadback()
    }

    class TransceiveResult(bytes: ByteArray, status: StatusWord) {
        val bytes: ByteArray
        val status: StatusWord

        init {
            this.bytes = bytes
            this.status = status
        }
    }
}
