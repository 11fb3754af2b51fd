package app.loader

import com.assaabloy.mobilekeys.common.tools.HexUtils
import java.io.ByteArrayOutputStream
import java.util.ArrayDeque

/**
 * The exchange with one reader over its GATT characteristic. Each notification is a fragment: a
 * header byte (bit 7: more fragments follow; bits 0-6: 1 for an APDU, 2 for the end of transmission)
 * and data. A whole APDU is answered through the secure channel, the answer going back in fragments
 * that fit the MTU; the end of transmission goes to the listener. The reader must keep talking: a
 * silence longer than the timeout is reported.
 */
class GattSession(
    private val listener: ReaderStateListener,
    private val executor: TaskExecutor,
    private val channels: SecureChannelFactory,
    private val timeoutMillis: Long
) {
    private val outgoing = ArrayDeque<ByteArray>()
    private val incoming = ByteArrayOutputStream()
    private var channel: SecureChannel? = null
    /**
     * Each fragment's data is the MTU less 3 ATT bytes, less the header byte. The default MTU of
     * 23 gives 19.
     */
    private var fragmentSize = DEFAULT_MTU - ATT_OVERHEAD - 1
    private val timeout = Runnable { listener.onTimeout(BleMessage("reader message"), timeoutMillis) }

    /** Opens the secure channel the reader's APDUs are answered through. */
    fun open(device: ProximityDevice): Boolean {
        // Clears any earlier exchange and closes its channel before the new one opens.
        reset()
        val secureChannel = channels.create()
        secureChannel.getSessionKey()
        channel = secureChannel
        // The reader's first message must arrive within the timeout.
        executor.postDelayedChecked(timeout, timeoutMillis)
        return true
    }

    fun reset() {
        executor.removeChecked(timeout)
        outgoing.clear()
        incoming.reset()
        channel?.close()
        channel = null
    }

    fun hasData(): Boolean = outgoing.isNotEmpty()

    /** The next fragment to write to the reader. */
    val data: ByteArray
        get() = outgoing.removeFirst().also { listener.onSendingFragment(it) }

    /** A notification arrived: the reader is still there. */
    fun beginReceive() {
        executor.removeChecked(timeout)
    }

    fun onData(fragment: ByteArray) {
        if (fragment.isEmpty()) {
            return
        }
        listener.onEotBytes(fragment)
        // Byte 0 is the header and never becomes part of the message.
        incoming.write(fragment, 1, fragment.size - 1)
        // toInt sign-extends, so 0x81 becomes -127. The masks read only the low bits, so bit 7 and
        // the type still come out right.
        val header = fragment[0].toInt()
        if (header and MORE != 0) {
            executor.postDelayedChecked(timeout, timeoutMillis)
            return
        }
        val message = incoming.toByteArray()
        // Cleared before dispatch, so a throw below leaves no old bytes behind for the next
        // message.
        incoming.reset()
        when (header and TYPE_MASK) {
            TYPE_APDU -> {
                // Without an open channel the APDU is dropped and the silence timer stays off.
                val answer = channel?.encrypt(message) ?: return
                queue(answer)
                executor.postDelayedChecked(timeout, timeoutMillis)
            }
            // No timer is re-armed after the end of transmission.
            TYPE_EOT -> listener.onEotReceived(message)
            else -> throw GattException("Unknown reader message " + HexUtils.toHex(fragment))
        }
    }

    fun onMtuChanged(mtu: Int) {
        fragmentSize = mtu - ATT_OVERHEAD - 1
    }

    private fun queue(answer: ByteArray) {
        var offset = 0
        // The do-while always runs once, so an empty answer still sends one header-only fragment.
        // A 45-byte answer at 19 bytes per fragment goes out as 19, 19 and 7 bytes, with headers
        // 0x81, 0x81 and 0x01.
        do {
            val end = minOf(answer.size, offset + fragmentSize)
            val more = if (end < answer.size) MORE else 0
            outgoing.add(byteArrayOf((TYPE_APDU or more).toByte()) + answer.copyOfRange(offset, end))
            offset = end
        } while (offset < answer.size)
    }

    companion object {
        private const val DEFAULT_MTU = 23
        private const val ATT_OVERHEAD = 3
        private const val MORE = 0x80
        private const val TYPE_MASK = 0x7F
        private const val TYPE_APDU = 1
        private const val TYPE_EOT = 2
    }
}
