package app.loader

import android.bluetooth.BluetoothManager
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.OpeningType
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Base of the peripheral modes: the phone advertises itself to readers, connectable and/or as a
 * beacon, and the mode keeps track of which advertising runs.
 */
abstract class ModeSetting(
    protected val clientSettings: ConnectionConfig,
    val context: Context,
    val readerConfig: AdvertiserConfig,
    protected val scanOptions: ScanOptions,
    private val bleAdapterProvider: BleAdapterProvider,
) {
    /**
     * Only shouldRestart reads these flags. Start and failure notifications, and the stop methods,
     * keep them current.
     */
    private var connectableRunning = false
    private var nonConnectableRunning = false

    val bluetoothManager: BluetoothManager
        get() = bleAdapterProvider.bluetoothManager(context)

    abstract fun isEnabled(): Boolean

    abstract fun start(): Boolean

    abstract fun stop(): Boolean

    protected fun notifyConnectableStarted() {
        connectableRunning = true
    }

    protected fun notifyConnectableFailed() {
        connectableRunning = false
    }

    protected fun notifyNonConnectableStarted() {
        nonConnectableRunning = true
    }

    protected fun notifyNonConnectableFailed() {
        nonConnectableRunning = false
    }

    protected open fun stopConnectableMode() {
        connectableRunning = false
    }

    protected open fun stopNonConnectableMode() {
        nonConnectableRunning = false
    }

    /** Advertising that runs is restarted while the mode is still enabled. */
    protected fun shouldRestart(): Boolean = (connectableRunning || nonConnectableRunning) && isEnabled()

    /**
     * Stop comes before start, so the running advertising ends before the new one begins.
     */
    protected fun restartAdvertising() {
        stop()
        start()
    }

    /** The service UUID advertised for a code of a site. */
    protected fun uuidForIndex(siteId: Int, code: Int): UUID = UUID(siteId.toLong(), code.toLong())

    /** The beacon's proximity UUID: the configured UUID with its last 16 bits replaced by the code. */
    protected fun uuidForBeacon(serviceUuid: String?, code: Int): UUID {
        // UUID.fromString throws IllegalArgumentException for a malformed string.
        val base = serviceUuid?.let { UUID.fromString(it) } ?: UUID(0L, 0L)
        // Only the low 16 bits of the code are kept. For example, code 0x12345 sets 0x2345.
        return UUID(base.mostSignificantBits, (base.leastSignificantBits and 0xFFFFL.inv()) or (code.toLong() and 0xFFFFL))
    }

    /**
     * The 16 bytes are big-endian, with the most significant half first.
     */
    protected fun uuidToBytes(uuid: UUID): ByteArray =
        ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array()

    /** Opening types as a bit mask (bit n for the type of ordinal n), then the priority. */
    protected fun connectablePayload(openingTypes: Set<OpeningType>, priority: Int): ByteArray =
        byteArrayOf(openingTypeMask(openingTypes).toByte(), priority.toByte())

    /** The connectable payload followed by the reader settings, the booleans as bits 0-3 of one byte. */
    protected fun nonConnectablePayload(
        openingTypes: Set<OpeningType>,
        priority: Int,
        flags: Int,
        rssiThreshold: Int,
        retryCount: Int,
        autoConnect: Boolean,
        ready: Boolean,
        verbose: Boolean,
        secure: Boolean,
        attemptCount: Int,
        scanMode: Int,
    ): ByteArray {
        // For example, ready and secure together give 2 | 8 = 10.
        val bits = (if (autoConnect) 1 else 0) or (if (ready) 2 else 0) or (if (verbose) 4 else 0) or (if (secure) 8 else 0)
        // The result is always 8 bytes, and each int keeps only its low byte.
        return connectablePayload(openingTypes, priority) + byteArrayOf(
            flags.toByte(), rssiThreshold.toByte(), retryCount.toByte(), bits.toByte(), attemptCount.toByte(), scanMode.toByte()
        )
    }

    /**
     * An empty set gives 0. The types with ordinals 0 and 2 give 5.
     */
    private fun openingTypeMask(openingTypes: Set<OpeningType>): Int =
        openingTypes.fold(0) { mask, type -> mask or (1 shl type.ordinal) }
}
