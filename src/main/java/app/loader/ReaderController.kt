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

/**
 * Reader controller responsible for mode switching on screen on/off.
 */
class ReaderController(
    private val context: Context,
    private val configuration: ScanConfiguration,
    private val executor: TaskExecutor,
    private val keys: MobileKeys
) : EventDispatcher, BluetoothModeController.ModeListener, ScreenOnOffReceiver.ScreenOnOffListener {

    data class ConnectionHolder(
        var session: ConnectionState? = null
    )

    private lateinit var readerSession: ReaderConnection
    private lateinit var centralSession: CentralConnection
    private var screenReceiver: ScreenOnOffReceiver? = null

    private var holder = ConnectionHolder()

    private val nfcWithScreenOff get() = nfcParameters().attemptNfcWithScreenOff()
    private val nfcPredicate get() = nfcParameters().attemptNfcPredicate().attemptNfc()
    private val bluetoothMode get() = configuration.bluetoothMode()

    override fun onScreenOff() {
        if (bluetoothMode == BluetoothMode.DUAL) {
            if (::readerSession.isInitialized && ::centralSession.isInitialized) {
                if (!readerSession.isActive() &&
                    NfcSupportHelper.isNfcHceEnabled(context) &&
                    nfcPredicate &&
                    !nfcWithScreenOff
                ) {
                    if (centralSession.isReady()) {
                        if (!readerSession.isIdle()) {
                            readerSession.start(context, configuration)
                        }

                        if (!readerSession.isStopped()) {
                            readerSession.stop()
                        }
                    }
                }
            }
        }
    }

    override fun onScreenOn() {
        if (bluetoothMode == BluetoothMode.DUAL && ::readerSession.isInitialized &&
            NfcSupportHelper.isNfcHceEnabled(context) && nfcPredicate) {
            readerSession.connect()
        }
    }

    override fun onConnectionChanged() = Unit

    fun setMode(mode: BluetoothMode = bluetoothMode, stopScan: Boolean = true, callback: (() -> Unit)? = null) {
        screenReceiver?.unRegister()

        if (stopScan) {
            configuration.Н041DННН041D041D()
        }

        // One permit for each role the mode uses
        val counter = listOf(mode.peripheral, mode.central).count { it }
        val latch = Semaphore(counter)

        if (mode.central && ::centralSession.isInitialized) {
            latch.acquire()
            // override callback
            centralSession.setListener(SemaphoreReleaser(latch))
        }

        if (mode.peripheral && ::readerSession.isInitialized) {
            latch.acquire()
            // override callback
            readerSession.setListener(SemaphoreReleaser2(latch))
        }

        callback?.let { postTask(SemaphoreGuardedTask(this, latch, counter, it)) }
    }

    fun nfcParameters(): NfcParameters {
        return MobileKeysApi.getInstance()
            .readerConnectionController
            .nfcParameters
    }

    override fun onNfcChanged() {
        if (bluetoothMode == BluetoothMode.DUAL && ::readerSession.isInitialized) {
            if (!readerSession.isActive() &&
                (!NfcSupportHelper.isNfcHceEnabled(context) ||
                !nfcPredicate ||
                !nfcWithScreenOff && !isScreenOn(context))) {
                if (!readerSession.isIdle()) {
                    readerSession.start(context, configuration)
                }

                if (!readerSession.isStopped()) {
                    readerSession.stop()
                }
            }
        }
    }

    fun onModeChanged(mode: BluetoothMode) {
        if (mode.central && ::centralSession.isInitialized) {
            centralSession.start(context, configuration)
        }

        if (mode.peripheral && mode == BluetoothMode.PERIPHERAL && ::readerSession.isInitialized) {
            readerSession.start(context, configuration)
        }
    }

    override fun onBluetoothChanged() {
        if (bluetoothMode == BluetoothMode.DUAL && ::readerSession.isInitialized) {
            if (readerSession.isActive()) {
                readerSession.connect()
            }
        }
    }

    override fun onModeSwitch(from: BluetoothMode, to: BluetoothMode) {
        if (from == to) {
            return
        }

        when {
            from == BluetoothMode.CENTRAL && to == BluetoothMode.DUAL -> {
                createCentral(BluetoothMode.PERIPHERAL)
                executor.execute(ModeSwitchTask(this))
            }
            from == BluetoothMode.DUAL && to == BluetoothMode.CENTRAL -> {
                setMode(BluetoothMode.PERIPHERAL, false)
            }
            else -> {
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

        if (mode.central) {
            if (::centralSession.isInitialized) {
                centralSession.reset()
            }
        }
        else {
            if (::readerSession.isInitialized) {
                readerSession.stop()
            }
        }
    }

    override fun onStateReset() = Unit

    override fun onDualReset() {
        if (bluetoothMode.central) {
            if (::centralSession.isInitialized) {
                centralSession.resetCentral()
            }
        }

        if (bluetoothMode.peripheral && ::readerSession.isInitialized) {
            if (bluetoothMode == BluetoothMode.DUAL) {
                readerSession.connect()
            } else {
                readerSession.reset()
            }
        }
    }

    /**
     * Creates and starts the sessions for the configured mode.
     */
    fun startCentral() {
        val mode = bluetoothMode
        createCentral(mode)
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
            readerSession = createPeripheral(executor, keys)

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

    fun createReaderSession(executor: TaskExecutor, keys: MobileKeys): CentralConnection {
        return CentralConnection(
            executor,
            this,
            BleAdapterProvider(),
            DeviceCache(),
            ApduTransceiver(false),
            SecureChannel(keys, ChannelType.DEFAULT),
            holder
        )
    }

    fun createPeripheral(executor: TaskExecutor, keys: MobileKeys): ReaderConnection {
        return ReaderConnection(
            executor,
            ReaderEvents(),
            ApduTransceiver(false),
            SecureChannel(keys, ChannelType.DEFAULT),
            holder
        )
    }
}
