package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import java.util.Locale
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Manages BLE reader sessions and reports reader connection events
 * (opened, closed and failed openings).
 */
class ReaderSessionManager(
    /**
     * Executor used to submit the scan start, stop and rescan tasks.
     *
     */
    private val taskExecutor: TaskExecutor,
    private val scanSupport: ScanSupport,
    /**
     * Factory that creates the GATT session for an opened reader.
     *
     */
    private val sessionFactory: GattSessionFactory,
    private val channelFactory: SecureChannelFactory,
    /**
     * Source for discovered reader devices.
     *
     */
    private val deviceSource: ReaderController.ConnectionHolder
) : ReaderStateListener, ReaderConnectionListener, BleAdapterProvider,
    SessionCallback, ConnectivityReceiver.ConnectivityListener,
    BluetoothStateChangeReceiver.BluetoothStateChangedListener {
    private var scanConfig: ScanConfiguration? = null

    lateinit var readerState: ReaderState

    private lateinit var readerConfig: ReaderConfig

    /**
     * The BLE session that is started and stopped with the Bluetooth state.
     *
     */
    internal var bleSession: BleSessionBase? = null

    /**
     * Data related to the reader session currently being processed.
     *
     */
    private var sessionInfo: SessionInfo? = null

    internal var connectivityReceiver: ConnectivityReceiver? = null

    internal var bluetoothReceiver: BluetoothStateChangeReceiver? = null

    private var context: Context? = null

    private var started = false

    private var stopRequested = false

    private var restartScan = false

    private var startTimestamp: Long = 0

    private var pendingScanCallback: (() -> Unit)? = null

    internal lateinit var apduChannel: ReaderSessionReporter

    private val logger: Logger = LoggerFactory.getLogger(ReaderSessionManager::class.java)!!

    /**
     * Returns the started flag, which [start] sets when the task executor
     * is not running.
     *
     */
    val isStarted: Boolean
        get() = started

    /**
     * Queues stopping the scan.
     *
     */
    fun stopScan() {
        if (!taskExecutor.isRunning()) {
            stopRequested = true
        }
        taskExecutor.submit(ScanStopTask(this))
    }

    /**
     * Queues starting the scan with the given configuration.
     *
     * @param configuration scanning configuration composed via
     * builder pattern.
     * @see ScanConfiguration.builder
     */
    fun start(appContext: Context, configuration: ScanConfiguration) {
        if (!taskExecutor.isRunning()) {
            started = true
        }
        taskExecutor.submit(ScanStartTask(this, appContext, configuration))
    }

    /**
     * Queues a rescan with an optional callback.
     *
     */
    fun startScan(onDone: (() -> Unit)? = null) {
        taskExecutor.submit(ScanRequestTask(this, onDone))
    }

    override fun onBluetoothEnabled() {
        if (scanConfig?.bluetoothMode() === BluetoothMode.PERIPHERAL) {
            bleSession?.start()
            if (::readerState.isInitialized) {
                readerState.resume()
            }
        }
    }

    override fun onBluetoothDisabling() {
        if (scanConfig?.bluetoothMode() === BluetoothMode.DUAL) {
            startScan()
        } else if (scanConfig?.bluetoothMode()
            == BluetoothMode.PERIPHERAL
        ) {
            bleSession?.stop()
            if (::readerState.isInitialized) {
                readerState.release()
            }
        }
    }

    override fun onBluetoothDisabled() {
    }


    override fun onTagDetected(nfcId: String): Boolean {
        if (scanConfig?.bluetoothMode() === BluetoothMode.DUAL) {
            val reader = deviceSource.session?.findByAddress(nfcId) as Reader?
            return reader?.isEnhancedTapSupported ?: false
        }

        return true
    }


    override fun onReaderConnectionClosed(reader: Reader?, result: OpeningResult) {
        NetworkListener.getInstance(context)
            .dispatch(OpeningOutcome.outcomeForClosed(reader, result))

    }

    override fun onReaderConnectionFailed(
        reader: Reader?,
        openingType: OpeningType?,
        openingStatus: OpeningStatus
    ) {
        NetworkListener.getInstance(context)
            .dispatch(OpeningOutcome.outcomeForFailed(reader, openingType, openingStatus))
    }

    override fun onScanCompleted() {
    }

    override fun onReaderConnectionOpened(
        reader: Reader,
        openingType: OpeningType
    ) {
        NetworkListener.getInstance(context)
            .dispatch(OpeningOutcome.outcomeForOpened(reader, openingType))
    }

    override fun onTurnedOn() {
        // In dual mode, rescan when NFC is attempted and every enhanced-tap reader prefers NFC tap
        if (scanConfig?.bluetoothMode() === BluetoothMode.DUAL && NfcSupportHelper.isNfcHceEnabled(
                context
            ) != false && isNfcEnabled && allReadersNfcCapable()
        ) {
            startScan()
        }
    }

    override fun onTurnedOff() {
    }


    override fun onEotReceived(responseBuffer: ByteArray) {
        sessionInfo?.let {
            val eot = EotMessage(responseBuffer)
            it.report.onEotReceived(eot)

            if (eot.status() === OpeningStatus.SUCCESS) {
                onReaderConnectionClosed(
                    it.action.reader(),
                    OpeningResult(eot.status(), eot.message(), it.action.openingType())
                )
            } else {
                onReaderConnectionFailed(
                    it.action.reader(),
                    it.action.openingType(),
                    eot.status()
                )
            }

            apduChannel.send(it.report, startTimestamp)
        }
    }

    override fun onTimeout(message: BleMessage, timeout: Long) {
        bleSession?.setEnabled(false)

        sessionInfo?.report?.onTimeout(message)
        val reader = sessionInfo?.action?.reader()
        val openingType = sessionInfo?.action?.openingType()
        onReaderConnectionFailed(reader, openingType, OpeningStatus.TIMED_OUT)
    }


    override fun onEotBytes(responseBuffer: ByteArray) {
        sessionInfo?.report?.fragmentReceived(responseBuffer)
    }

    override fun onSendingFragment(fragment: ByteArray) {
        sessionInfo?.report?.sendingFragment(fragment)
    }

    override fun onSessionOpening() {
    }

    override fun onSessionStatus() {
    }

    override fun onSessionBusy() {
    }

    override fun onSessionIdle() {
    }


    override fun onSessionClosing() {
    }

    override fun onSessionStarted() {
    }

    override fun onSessionStopped() {
    }

    override fun onSessionReset(phase: Int) {
    }



    /**
     * Opens a session to the given reader device and reports the opening.
     */
    override fun openReader(deviceInfo: Device): GattSession? {
        if (!tokenGuard().acquire(deviceInfo)) {
            // The device could not be acquired
            return null
        }

        var reader: Reader? = null

        deviceSource.session?.let {
            reader = it.findByAddress(deviceInfo.address()) as Reader?
        }

        if (reader == null) {
            reader = ReaderImpl(
                deviceInfo.address(),
                deviceInfo.name,
                readerConfig.createDeviceInfo()
            )
        }

        val action =
            OpeningTriggerAction.openReader(reader, OpeningType.PROXIMITY_ENHANCED)
        sessionInfo = SessionInfo(
            deviceInfo, action,
            BleSessionReport(action)
        )

        apduChannel.reset()
        onReaderConnectionOpened(
            action.reader(), action.openingType()
        )

        return sessionFactory.create(
            readerConfig,
            this,
            taskExecutor,
            channelFactory
        )
    }


    /**
     * Called when the GATT session of a device has been closed; reports the
     * disconnect and releases the device if it belongs to the current session.
     *
     */
    override fun onSessionDisconnected(
        deviceInfo: Device?,
        state: SessionState
    ) {
        PendingConnections.cancel(deviceInfo)

        val currentSession = sessionInfo
        if (currentSession != null) {
            currentSession.report.onDisconnect(state)

            // Check if we disconnected the same device that is currently being reported
            if (deviceInfo === currentSession.device) {
                tokenGuard().release(deviceInfo)

                // Rescan if requested
                if (restartScan) {
                    startScan()
                }
            }
        }
    }

    override fun onSessionResumed() {
    }

    /**
     * Logs session state changes to the current report and closes the report
     * when the session is closed.
     */
    override fun onSessionStateChanged(state: SessionState) {
        val info: SessionInfo? = sessionInfo
        if (info != null) {
            if (state === SessionState.CLOSED) {
                info.report.onClose()
            } else {
                val name = state.name
                val stateName = Character.toUpperCase(name[0]).toString() +
                    name.drop(1).lowercase(Locale.getDefault()).replace('_', ' ')
                info.report.logEvent(
                    TextDecoder.decodeTwo(
                        "",
                        (u3c3u3cdu3cdu3c3u3c3u3c3u3c3.ѭ046Dѭ046D046Dѭ046D() xor 0x81df2f2f.toInt()).toChar(),
                        (u3c3u3cdu3c3u3c3u3c3u3c3u3c3.ѭѭѭ046Dѭѭ046D() xor 0x31927906).toChar()
                    ) + stateName
                )
            }
        }
    }

    /** Called back once the manager has stopped; replaces the previous callback. */
    fun setListener(listener: () -> Unit) {
        pendingScanCallback = listener
    }

    /** Tells the listener set with [setListener] that the manager has stopped. */
    internal fun notifyStopped() {
        pendingScanCallback?.invoke()
    }

    // Set up by the scan start task
    fun resetReader() {
        sessionInfo = null
    }

    fun attachContext(context: Context) {
        this.context = context
    }

    fun setScanning(scanning: Boolean) {
        restartScan = scanning
    }

    fun applyScanConfig(configuration: ScanConfiguration) {
        scanConfig = configuration
    }

    fun setLockedUuids(config: ReaderConfig) {
        readerConfig = config
    }

    // The peripheral side's parts, as the scan start task builds them
    internal val bleAdapter: ConnectionConfig
        get() = taskExecutor

    internal val advertiserConfig: AdvertiserConfig
        get() = readerConfig

    internal val connector = Connectors

    internal var connectionTask: Connectors.StartTask? = null

    /** The mobile keys as the provider of the cached statistics operations. */
    val connectionHolder: CacheOperationsProvider?
        get() = mobileKeys() as? CacheOperationsProvider

    fun resetSession() {
        bleSession?.shutdown()
        if (::readerState.isInitialized) {
            readerState.reset()
        }
    }

    /**
     * Returns the flag that [stopScan] sets when the task executor is not
     * running.
     */
    val isStopRequested: Boolean
        get() = stopRequested

    /**
     * Returns whether the reader state is active.
     *
     * @return the reader state's active flag, or `false` before the reader
     * state is set
     */
    val isReaderStateActive: Boolean
        get() {
            return if (::readerState.isInitialized) readerState.isActive() else false
        }

    /**
     * Holds the device, the opening trigger action and the BLE session
     * report of the session currently being processed.
     *
     */
    private data class SessionInfo(
        val device: Device,
        val action: OpeningTriggerAction,
        val report: BleSessionReport
    )

    private fun tokenGuard(): TokenGuard {
        return (mobileKeys() as TokenGuardProvider).tokenGuard()
    }

    private fun mobileKeysImpl(): MobileKeysImpl? {
        return mobileKeys() as? MobileKeysImpl
    }

    private val nfcParameters: NfcParameters
        get() = MobileKeysApi.getInstance().getReaderConnectionController().getNfcParameters()


    /**
     * Returns the [MobileKeys] instance of the API.
     */
    private fun mobileKeys(): MobileKeys {
        return MobileKeysApi.getInstance().getMobileKeys()
    }

    /**
     * Returns whether NFC opening should be attempted according to the NFC
     * parameters.
     *
     * @return the result of the NFC parameters' attempt predicate.
     */
    private val isNfcEnabled: Boolean
        get() {
            val nfcParameters = nfcParameters
            return nfcParameters.attemptNfcPredicate().attemptNfc()
        }

    private fun allReadersNfcCapable(): Boolean {
        val discoveredReaders = deviceSource.session?.sortedDevices ?: return false

        val nfcCapableReaders = discoveredReaders.filter { candidate ->
            (candidate as Reader).isEnhancedTapSupported
        }

        return nfcCapableReaders.isEmpty() || nfcCapableReaders.all { candidate ->
            (candidate as Reader).isNfcTapPreferred
        }
    }


    // Accessors of the reader state, for the property references of this package
    companion object {
        /** The reader state, or null before it is set. */
        @JvmStatic
        fun readState(manager: ReaderSessionManager): ReaderState? =
            if (manager::readerState.isInitialized) manager.readerState else null

        @JvmStatic
        fun writeState(manager: ReaderSessionManager, state: ReaderState) {
            manager.readerState = state
        }
    }
}
