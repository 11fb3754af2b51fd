/*
 * Creates and drives a central session (BleScanController) and a peripheral session
 * (ReaderSessionManager) for the configured Bluetooth mode, and reacts to screen, NFC, Bluetooth
 * and mode-change callbacks. Both sessions live in lateinit fields filled by createCentral, so
 * every handler checks isInitialized before touching one. Stopping goes through setMode, which
 * swaps each active session's listener for one that releases a shared semaphore, then runs the
 * caller's callback on a separate thread. In DUAL mode, creating the peripheral session registers
 * a screen receiver, and the screen and NFC handlers start or stop peripheral scanning based on
 * HCE state and the NFC parameters from MobileKeysApi.
 */
package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.util.ScreenOnOffReceiver
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import java.util.concurrent.Semaphore
import kotlin.concurrent.thread

/**
 * Reader controller responsible for mode switching on screen on/off.
 */
class ReaderController(
    private val context: Context,
    private val configuration: ScanConfiguration,
    private val executor: TaskExecutor,
    private val keys: MobileKeys
) : ScanControllerListener, BluetoothModeController.ModeListener, ScreenOnOffReceiver.ScreenOnOffListener {

    /**
     * Mutable holder for a cached device session; the single instance in holder is handed to every
     * peripheral session this controller creates, so they all share one session slot.
     */
    data class ConnectionHolder(
        var session: DeviceCache<*>? = null
    )

    /**
     * Reading either lateinit field before createCentral assigns it throws
     * UninitializedPropertyAccessException, hence the isInitialized guards throughout.
     */
    lateinit var peripheralSession: ReaderSessionManager
    lateinit var centralSession: BleScanController

    // Runs the callbacks of setMode on the main thread
    val mainThreadExecutor = MainThreadExecutor()
    /**
     * Kept so setMode can unregister the receiver that createCentral registered in DUAL mode.
     */
    private var screenReceiver: ScreenOnOffReceiver? = null

    private var holder = ConnectionHolder()

    /**
     * These getters are computed on each access, so they follow the current configuration and the
     * NFC parameters held by the MobileKeysApi singleton rather than values captured at
     * construction.
     */
    private val nfcWithScreenOff get() = nfcParameters().attemptNfcWithScreenOff()
    private val nfcPredicate get() = nfcParameters().attemptNfcPredicate().attemptNfc()
    private val bluetoothMode get() = configuration.bluetoothMode()

    override fun onScreenOff() {
        // Acts only in DUAL mode, with both sessions created, the reader state inactive, HCE
        // enabled, the NFC predicate true and NFC not meant to run with the screen off; the
        // peripheral session is then started if needed and its scan stopped, but only once the
        // central session is ready.
        if (bluetoothMode == BluetoothMode.DUAL) {
            if (::peripheralSession.isInitialized && ::centralSession.isInitialized) {
                if (!peripheralSession.isReaderStateActive &&
                    NfcSupportHelper.isNfcHceEnabled(context) &&
                    nfcPredicate &&
                    !nfcWithScreenOff
                ) {
                    if (centralSession.isReady()) {
                        if (!peripheralSession.isStarted) {
                            peripheralSession.start(context, configuration)
                        }

                        // Skips a second stopScan while an earlier stop request is still pending.
                        if (!peripheralSession.isStopRequested) {
                            peripheralSession.stopScan()
                        }
                    }
                }
            }
        }
    }

    override fun onScreenOn() {
        // Restarts peripheral scanning when the screen comes back on, under the same DUAL, HCE and
        // predicate conditions that onScreenOff checks.
        if (bluetoothMode == BluetoothMode.DUAL && ::peripheralSession.isInitialized &&
            NfcSupportHelper.isNfcHceEnabled(context) && nfcPredicate) {
            peripheralSession.startScan()
        }
    }

    override fun onConnectionChanged() = Unit

    @JvmOverloads
    fun setMode(mode: BluetoothMode = bluetoothMode, stopScan: Boolean = true, callback: (() -> Unit)? = null) {
        // Unregistering first keeps screen events from restarting a session while it is being
        // stopped.
        screenReceiver?.unRegister()

        if (stopScan) {
            configuration.Н041DННН041D041D()
        }

        // One permit for each role the mode uses
        val counter = listOf(mode.peripheral, mode.central).count { it }
        // Example: a mode using both roles gives 2 permits; if both sessions exist, both are
        // acquired here, leaving 0 until the listeners release them. A role whose session was
        // never created leaves its permit available, so the count still matches the sessions that
        // will report back.
        val latch = Semaphore(counter)

        if (mode.central && ::centralSession.isInitialized) {
            latch.acquire()
            // override callback
            centralSession.setListener(SemaphoreReleaser(latch))
        }

        if (mode.peripheral && ::peripheralSession.isInitialized) {
            latch.acquire()
            // override callback
            peripheralSession.setListener(PeripheralSemaphoreReleaser(latch))
        }

        // Without a callback, no task is posted and nothing waits on the semaphore.
        callback?.let { postTask(SemaphoreGuardedTask(this, latch, counter, it)) }
    }

    // The guarded task blocks until the sessions have stopped, so it waits on a thread of its own
    private fun postTask(task: () -> Unit) {
        thread(name = "ReaderController") { task() }
    }

    /** Stops the sessions of the mode, then runs the callback on the main thread. */
    fun stopBluetoothMode(callback: () -> Unit) {
        // setMode runs before reset and stopScan so that the releasing listeners are already
        // installed when the sessions react to being stopped.
        setMode(callback = callback)
        if (::centralSession.isInitialized) {
            centralSession.reset()
        }
        if (::peripheralSession.isInitialized) {
            peripheralSession.stopScan()
        }
    }

    /**
     * Looked up on every call rather than cached.
     */
    fun nfcParameters(): NfcParameters {
        return MobileKeysApi.getInstance()
            .readerConnectionController
            .nfcParameters
    }

    override fun onNfcChanged() {
        if (bluetoothMode == BluetoothMode.DUAL && ::peripheralSession.isInitialized) {
            // Kotlin binds && tighter than ||, so the last term means "NFC is not attempted with
            // the screen off and the screen is off"; any of the three terms, with the reader state
            // inactive, leads to starting the session if needed and stopping its scan.
            if (!peripheralSession.isReaderStateActive &&
                (!NfcSupportHelper.isNfcHceEnabled(context) ||
                !nfcPredicate ||
                !nfcWithScreenOff && !ScreenUtils.isScreenOn(context))) {
                if (!peripheralSession.isStarted) {
                    peripheralSession.start(context, configuration)
                }

                if (!peripheralSession.isStopRequested) {
                    peripheralSession.stopScan()
                }
            }
        }
    }

    fun onModeChanged(mode: BluetoothMode) {
        if (mode.central && ::centralSession.isInitialized) {
            centralSession.startScan(context, configuration)
        }

        // The peripheral session is started here only when the mode is exactly PERIPHERAL; in DUAL
        // its start is left to onScreenOff and onNfcChanged.
        if (mode.peripheral && mode == BluetoothMode.PERIPHERAL && ::peripheralSession.isInitialized) {
            peripheralSession.start(context, configuration)
        }
    }

    override fun onBluetoothChanged() {
        if (bluetoothMode == BluetoothMode.DUAL && ::peripheralSession.isInitialized) {
            if (peripheralSession.isReaderStateActive) {
                peripheralSession.startScan()
            }
        }
    }

    override fun onModeChanged(from: BluetoothMode, to: BluetoothMode) {
        // A transition to the same mode does nothing.
        if (from == to) {
            return
        }

        when {
            from == BluetoothMode.CENTRAL && to == BluetoothMode.DUAL -> {
                // Only the peripheral session is created here because the central one already
                // exists from the CENTRAL mode.
                createCentral(BluetoothMode.PERIPHERAL)
                executor.execute(ModeSwitchTask(this))
            }
            from == BluetoothMode.DUAL && to == BluetoothMode.CENTRAL -> {
                // Passing false skips the configuration call and stops only the peripheral role,
                // leaving the central session running.
                setMode(BluetoothMode.PERIPHERAL, false)
            }
            else -> {
                // Any other transition stops the old mode's sessions, then creates and starts
                // fresh ones for the configured mode.
                setMode(from)
                startCentral()
                startPeripheral()
            }
        }
    }

    fun setModeAndReset(mode: BluetoothMode = bluetoothMode, stopScan: Boolean = true) {
        if (stopScan) {
            configuration.ННННН041D041D(this)
        }

        // A mode with a central role resets only the central session, so in DUAL the peripheral
        // scan is left alone.
        if (mode.central) {
            if (::centralSession.isInitialized) {
                centralSession.reset()
            }
        }
        else {
            if (::peripheralSession.isInitialized) {
                peripheralSession.stopScan()
            }
        }
    }

    override fun onStateReset() = Unit

    // Nothing to do once a mode switch has settled
    override fun onSettled() = Unit

    override fun onDualReset() {
        if (bluetoothMode.central) {
            if (::centralSession.isInitialized) {
                centralSession.resetCentral()
            }
        }

        if (bluetoothMode.peripheral && ::peripheralSession.isInitialized) {
            // In DUAL the peripheral session resumes scanning; in PERIPHERAL mode its session is
            // reset instead.
            if (bluetoothMode == BluetoothMode.DUAL) {
                peripheralSession.startScan()
            } else {
                peripheralSession.resetSession()
            }
        }
    }

    /**
     * Creates and starts the sessions for the configured mode.
     */
    fun startCentral() {
        val mode = bluetoothMode
        createCentral(mode)
        // Starts the sessions from the configured mode as re-read here, not from the local copy.
        onModeChanged(bluetoothMode)
    }

    /**
     * Creates the sessions the given mode uses.
     */
    fun createCentral(mode: BluetoothMode) {
        if (mode.central) {
            centralSession = createReaderSession(executor, keys)
        }

        if (mode.peripheral) {
            // Each call replaces any earlier session in the field.
            peripheralSession = createPeripheral(executor, keys)

            // The receiver depends on the configured mode, not on the mode argument, so
            // createCentral(PERIPHERAL) still registers it when the configuration is DUAL.
            if (bluetoothMode == BluetoothMode.DUAL) {
                val receiver = ScreenOnOffReceiver(this, context)
                receiver.register()
                screenReceiver = receiver
            }
        }
    }

    fun startPeripheral() {
        val mode = bluetoothMode
        setModeAndReset(mode, true)
    }

    fun createReaderSession(executor: TaskExecutor, keys: MobileKeys): BleScanController {
        // The controller passes itself as the session's listener, and two separate GattSource
        // instances are created for the session.
        return BleScanController(
            executor,
            this,
            GattSource(),
            DeviceFilter(),
            GattSource(),
            ApduTransceiver(keys, ErrorCodeType.DEFAULT),
            configuration.readerConnectionParams
        )
    }

    fun createPeripheral(executor: TaskExecutor, keys: MobileKeys): ReaderSessionManager {
        // Every peripheral session gets the same holder instance.
        return ReaderSessionManager(
            executor,
            ScanSupport(),
            GattSource(),
            ApduTransceiver(keys, ErrorCodeType.DEFAULT),
            holder
        )
    }

    // Accessors of the sessions, for the property references and tasks of this package
    companion object {
        @JvmStatic
        fun getContext(controller: ReaderController): Context = controller.context

        @JvmStatic
        fun getPeripheralSession(controller: ReaderController): ReaderSessionManager = controller.peripheralSession

        @JvmStatic
        fun setPeripheralSession(controller: ReaderController, session: ReaderSessionManager) {
            controller.peripheralSession = session
        }

        @JvmStatic
        fun readBleSession(controller: ReaderController): BleScanController = controller.centralSession

        @JvmStatic
        fun assignBleSession(controller: ReaderController, session: BleScanController) {
            controller.centralSession = session
        }

        /** The central session, or null before it is created. */
        @JvmStatic
        fun getBleSessionRef(controller: ReaderController): BleScanController? =
            if (controller::centralSession.isInitialized) controller.centralSession else null

        @JvmStatic
        fun getScanController(controller: ReaderController): BleScanController = controller.centralSession
    }
}
