/*
 * Adapts a reader session to an APDU transceiver. Each command's bytes are exchanged through the
 * transceiver, and the transport maps any non-success status word before it is dispatched on the
 * transport's secure channel. Construction and close each dispatch a pending transport payload or
 * command result when one exists. Failures never escape transmit; they come back as a status-word
 * result.
 */
package app.loader

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.StatusWord

/**
 * Mobile reader session.
 */
class MobileReaderSession(
    keys: MobileKeys,
    private val transport: ApduTransport,
    private val errorCodeType: ErrorCodeType,
) : ReaderSession {
    private val channel: ReaderSessionReporter
    /**
     * Lazy, so close on a session that was never used builds the transceiver only to close it.
     */
    private val transceiver: ApduTransceiver by lazy(ApduTransceiverFactory(this, keys))

    init {
        // Throws ClassCastException unless keys is a MobileKeysImpl.
        val adapters = (keys as MobileKeysImpl).cacheOperations
        channel = ReaderSessionReporter(adapters)
        transport.payload?.let {
            channel.activate()
            transport.secureChannel.dispatch(it)
        }
    }

    override fun close() {
        transport.reset()
        transceiver.close()
        transport.commandResult?.let {
            transport.onError(channel)
            transport.secureChannel.dispatch(it)
        }
    }

    override fun isSessionOpen(): Boolean = transceiver.isOpen()

    override fun process(command: ApduCommand): ApduResult {
        return transmit(command.toBytes())
    }

    fun transmit(tx: ByteArray): ApduResult {
        // Statuses that the transport maps to null are not dispatched.
        val notify = { status: StatusWord ->
            transport.mapStatus(status)?.let {
                transport.secureChannel.dispatch(it)
            }
        }
        return try {
            val rx = transceiver.transceive(tx)
            val status = rx.status
            if (status != StatusWord.NO_ERROR) notify(status)
            ApduResult(rx.bytes)
        } catch (e: Exception) {
            // Any failure is answered with a status word; unknown errors read as FILE_NOT_FOUND
            val status = (e as? StatusWordException)?.statusWord
            val rx = (status ?: StatusWord.FILE_NOT_FOUND).toBytes()
            transport.reset()
            // Reports UNKNOWN rather than FILE_NOT_FOUND when the exception carried no status
            // word, and the transport is reset first.
            notify(status ?: StatusWord.UNKNOWN)
            ApduResult(rx)
        }
    }

    companion object {
        @JvmStatic
        fun errorCodeType(session: MobileReaderSession): ErrorCodeType = session.errorCodeType
    }
}
