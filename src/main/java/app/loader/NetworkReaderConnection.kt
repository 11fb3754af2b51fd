package app.loader

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The transport of a network reader's commands, identified by the reader's host, path and port.
 * A network reader connection sends no HCE session events.
 */
class NetworkReaderConnection(private val id: String, private val listener: NetworkListener) : ApduTransport {
    /**
     * Payload and command result are null because this transport keeps no data of its own.
     */
    override val payload: Any? = null

    override val logger: Logger = LoggerFactory.getLogger(NetworkReaderConnection::class.java)

    override val commandResult: Any? = null

    override val sessionId: String = id

    override val secureChannel: NetworkListener = listener

    /**
     * Errors are not reported, which matches the fact that no HCE session events are sent.
     */
    override fun onError(reporter: ReaderSessionReporter) = Unit
}
