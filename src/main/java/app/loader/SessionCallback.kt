package app.loader

import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.SessionState

/** Events of the peripheral BLE session with a reader, from opening to the end of transmission. */
interface SessionCallback {
    /** A reader connected: gives the GATT session to run with it, or null to refuse it. */
    fun openReader(deviceInfo: Device): GattSession?

    fun onSessionOpening()

    fun onSessionStatus()

    fun onSessionBusy()

    fun onSessionIdle()

    fun onSessionClosing()

    fun onSessionStarted()

    fun onSessionStopped()

    fun onSessionResumed()

    fun onSessionReset(phase: Int)

    fun onSessionStateChanged(state: SessionState)

    /**
     * The device may be null; the state is always given.
     */
    fun onSessionDisconnected(deviceInfo: Device?, state: SessionState)

    /**
     * These four have the same meaning as in ReaderStateListener; the timeout is in ms.
     */
    fun onSendingFragment(fragment: ByteArray)

    fun onEotBytes(responseBuffer: ByteArray)

    fun onEotReceived(responseBuffer: ByteArray)

    fun onTimeout(message: BleMessage, timeout: Long)

    /** A reader was seen over NFC: whether it may be opened over BLE too. */
    fun onTagDetected(nfcId: String): Boolean

    /**
     * Called when a scan has finished.
     */
    fun onScanCompleted()
}
