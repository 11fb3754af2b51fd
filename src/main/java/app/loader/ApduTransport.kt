package app.loader

import com.assaabloy.seos.access.apdu.StatusWord
import org.slf4j.Logger

interface ApduTransport {
    val payload: Any?
    val logger: Logger
    val commandResult: Any?
    val sessionId: String?
    fun onError(reporter: ReaderSessionReporter)
    val secureChannel: NetworkListener
    fun mapStatus(rc: StatusWord): Any? = null

    /** Forgets the state of the reader session that ended. */
    fun reset() {}

    /** The resource that brought the reader's commands failed. */
    fun onTransferFailed() {}

    /** The event to send for a status word the session ended with, or null. */
    fun report(status: StatusWord): Any? = mapStatus(status)
}
