/*
 * Scans for BLE readers, keeps the readers in range and opens one at a time, either over the
 * network or over a BLE GATT session. It publishes reader visibility, scan state and connection
 * outcomes as events. startScan(context, configuration) posts the setup to the work queue, and
 * attachHost stores the ScanSession that every later method reads through holder. A scan result
 * goes through onScanResult to the reader cache and the opening trigger, and OpeningPolicy then
 * picks openNetwork or handleTrigger. handleTrigger holds the token guard while sessionReport,
 * triggerAction, timestamp and holder.running describe the running session. The GATT callbacks
 * (onEotReceived, onSessionFailed, onSessionEnded, onTimeout) report the outcome and end in
 * finishSession, which releases the guard and resumes scanning.
 */
package app.loader

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.R
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionParams
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator
import java.util.Locale
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** The scan controller under the name the reader controller's properties give it. */
typealias BleSession = BleScanController

/**
 * The central BLE side of the mobile keys: it scans for readers, keeps the list of readers in range,
 * opens a reader (over BLE, or over the network when the reader and the trigger allow) and reports each
 * reader connection (opened, closed, failed) and scan state on the application's event bus.
 */
class BleScanController(
        private val eventBus: TaskExecutor,
        private val controller: ScanControllerListener,
        private val device: GattSessionFactory,
        private val filter: DeviceFilter,
        private val sessionListener: SessionListener,
        private val sessionFactory: SecureChannelFactory,
        private var scanParams: ReaderConnectionParams
) : BleScanner, ReaderScanObserver, ReaderStateListener, ScanControllerListener, ScanStateTracker,
        DeviceListener, ReaderConnectionListener {

    /**
     * Static entry points that reach this controller's private state and methods from outside the
     * instance.
     */
    companion object {
        private val label: String = StringDecoder.decodeWithTwoKeys("",
                (FirstKeySource.key() xor 0x81df2fd5.toInt()).toChar(),
                (SecondKeySource.key() xor 0x63ad8a35).toChar())

        /**
         * Runs the private BLE opening path, including the token guard and BUSY handling.
         */
        @JvmStatic
        fun dispatchOpeningAction(controller: BleScanController, action: OpeningTriggerAction) =
                controller.handleTrigger(action)

        /**
         * Returns false unless the reader supports network opening and the network is available.
         */
        @JvmStatic
        fun openOverNetwork(controller: BleScanController, reader: Reader): Boolean =
                controller.openNetworkReader(reader)

        /** Marks the scan as asked for. */
        @JvmStatic
        fun prepare(controller: BleScanController) {
            // beginConnection restarts scanning after a session only while this flag is true.
            controller.running = true
        }

        @JvmStatic
        fun storeResult(controller: BleScanController, value: Long) {
            // Overwrites the session start time that reports are sent with; handleTrigger replaces
            // it at each new session.
            controller.timestamp = value
        }

        @JvmStatic
        fun bleManagerOf(controller: BleScanController): GattSource = controller.connector

        /**
         * The event bus doubles as the ConnectionConfig that scanners are built with.
         */
        @JvmStatic
        fun executorOf(controller: BleScanController): ConnectionConfig = controller.eventBus

        @JvmStatic
        fun scannerFactoryOf(controller: BleScanController): ScannerFactory = controller.scannerFactory

        /**
         * Starts the scanner held in holder, so it throws if attachHost has not run yet.
         */
        @JvmStatic
        fun startScan(controller: BleScanController) = controller.startScan()

        /** The GATT connection readers are opened with. */
        @JvmStatic
        fun eventsOf(controller: BleScanController): BleGattConnection = controller.holder.readerClient
    }

    private val logger: Logger = LoggerFactory.getLogger(BleScanController::class.java)

    // Holds the context and the scan's parts; assigned once the scan is set up.
    lateinit var holder: ScanSession

    /**
     * Set by startScan and prepare and cleared by reset; it decides whether a finished session
     * resumes scanning.
     */
    private var running = false
    /**
     * Called by reset on the work queue after scanning stopped, even when no scan was ever set up.
     */
    private var onStop: (() -> Unit)? = null

    /**
     * SystemClock.elapsedRealtime() in milliseconds, taken when handleTrigger starts a session; it
     * is sent along with the session report.
     */
    private var timestamp: Long = 0

    /**
     * Non-null only from the start of a BLE session until finishSession; callbacks use ?. so
     * events outside a session do not touch a report.
     */
    private var sessionReport: BleSessionReport? = null

    /**
     * Set only once the GATT connect succeeded; the failure and timeout callbacks take the reader
     * and opening type from it.
     */
    private var triggerAction: OpeningTriggerAction? = null

    /**
     * When true, a finished session runs connect() instead of restarting the scan.
     */
    private var pendingConnect: Boolean = false

    private val connector = GattSource()
    private val scannerFactory = ScannerFactory()

    /**
     * The collaborators and the running flag of a scan as one value: the device filter, the reader
     * cache, the root opening trigger, the session reporter, the configuration, the BLE scanner and the
     * GATT connection readers are opened with; running is true while a reader session runs.
     */
    data class ScanSession(
            val deviceFilter: DeviceFilter,
            val context: Context,
            val readerCache: FilteredReaderScanner,
            val openingTrigger: OpeningTriggerMediator,
            val sessionReporter: ReaderSessionReporter,
            val scanConfiguration: ScanConfiguration,
            val bleScanner: BaseScanner,
            val readerClient: BleGattConnection,
            var running: Boolean = false
    ) {
        // Another name for bleScanner; both return the same object.
        val scanTask: BaseScanner
            get() = bleScanner
    }

    /** Makes the BLE scanner of a scan. */
    class ScannerFactory {
        /**
         * Wraps the configuration in ScanOptions; the tracker receives the scanner's start, result
         * and failure callbacks.
         */
        fun createScanner(context: Context, executor: ConnectionConfig, tracker: ScanStateTracker,
                          configuration: ScanConfiguration): BaseScanner =
                LeScanner(context, executor, tracker, ScanOptions.of(configuration))
    }

    /**
     * Looked up from the API singleton on every read rather than cached.
     */
    val mobileKeys: MobileKeys
        get() = MobileKeysApi.getInstance().mobileKeys

    // The MobileKeys instance also holds the app's statistics sink.
    val settings: CacheOperations
        get() = (mobileKeys as MobileKeysImpl).cacheOperations

    /**
     * The guard is acquired and released with this controller as owner, which allows only one
     * reader session at a time; the cast throws if mobileKeys is another implementation.
     */
    private fun tokenGuard(): TokenGuard = (mobileKeys as MobileKeysImpl).tokenGuard()

    fun getSessionTask(): ScanSession = holder

    /** This controller as what hears of the GATT connection's states. */
    fun events(): Events = Events()

    /**
     * An inner class, so asCallback returns the enclosing controller itself.
     */
    inner class Events {
        fun asCallback(): ReaderScanObserver = this@BleScanController
    }

    /** Whether the scan is set up. */
    fun isReady(): Boolean = ::holder.isInitialized

    /**
     * Later sessions built in handleTrigger use the scan configuration's connection params instead
     * of the constructor's.
     */
    fun attachHost(session: ScanSession) {
        holder = session
        scanParams = session.scanConfiguration.readerConnectionParams
    }

    /** Sets up the scan for the configuration and starts it, on the work queue. */
    fun startScan(context: Context, scanConfiguration: ScanConfiguration) {
        // The flag is set at once, before the posted setup runs, so a session ending in between
        // will already restart scanning.
        running = true
        eventBus.post(ReaderScanStarter(this, context, scanConfiguration))
    }

    fun startScan() {
        holder.bleScanner.start()
    }

    /** Tells the listener once the scan stopped. */
    fun setListener(listener: () -> Unit) {
        onStop = listener
    }

    /** Stops scanning on the work queue, then tells the listener. */
    fun reset() {
        // Posted to the work queue, so it runs after any setup posted earlier.
        eventBus.post(Runnable {
            // Cleared first so that a session finishing later does not restart the scan.
            running = false
            if (isReady()) {
                holder.bleScanner.stop()
                stopScanning()
            }
            onStop?.invoke()
        })
    }

    /** Starts the scan under way again, on the work queue. */
    fun resetCentral() {
        eventBus.post(Runnable {
            if (isReady()) {
                // Does nothing if the scan was never set up.
                holder.bleScanner.restartScan()
            }
        })
    }

    /**
     * A null function becomes a no-op, so ConnectTask always receives a callback.
     */
    fun connect(function: (() -> Unit)? = null) {
        // The scanner is marked running before the task is posted only when the queue is idle and
        // the scan is set up.
        if (!eventBus.isBusy()) {
            if (::holder.isInitialized) {
                holder.bleScanner.setRunning(true)
            }
        }
        eventBus.post(ConnectTask(this, function ?: {}))
    }

    /**
     * This controller is passed as both listener arguments, so the cache's device and reader
     * callbacks come back here.
     */
    fun createFilteredScanner(configuration: ScanConfiguration, executor: ConnectionConfig,
                              filterCreator: SignalFilterCreator) =
            FilteredReaderScanner(ScanOptions.of(configuration), executor, this, this, filterCreator)

    /**
     * The answer comes from the GATT connection alone: true while its proximity device is a Reader
     * and the connection is active.
     */
    private fun isReaderConnected(currentDevice: Reader): Boolean {
        val device = holder.readerClient.getProximityDevice()
        return device is Reader && holder.readerClient.isActive()
    }

    private fun isReaderFree(reader: Reader): Boolean = !isReaderConnected(reader)

    private fun sendEvent(event: Any) {
        // The dispatcher gets the scan's context only once holder is set; before that it gets
        // null.
        val networkEventDispatcher = NetworkListener.getInstance(if (isReady()) holder.context else null)
        networkEventDispatcher.dispatch(event)
    }

    /**
     * Both checks must pass; otherwise false is returned and nothing is opened.
     */
    private fun openNetworkReader(reader: Reader): Boolean {
        if (reader.isNetworkSupported() && NetworkTriggerHelper.isNetworkAvailable(holder.context)) {
            // The cast throws if the API's connection controller is another implementation.
            val networkController = (MobileKeysApi.getInstance().readerConnectionController as ReaderConnectionControllerImpl)
                    .networkController
            // Reader URI: scheme, separator, then the reader's network address
            return networkController.openNetworkReaderSynchronous(Uri.parse(
                    "${holder.context.getString(R.string.networkreaderscheme)}${StringDecoder.decodeWithThreeKeys("",
                            (FirstKeySource.key() xor 0x81df2f24.toInt()).toChar(),
                            (SecondKeySource.key() xor 0x63ad8a0e).toChar(),
                            (FourthKeySource.key() xor 0x31927905).toChar())}${reader.networkAddress()}"))
        }
        return false
    }

    // Opens the reader of the action over BLE: one reader session at a time, under the token guard.
    private fun handleTrigger(action: OpeningTriggerAction) {
        // The message text is built here but not emitted
        "${StringDecoder.decodeShifted("",
            (StringSeed.value() xor 0x17f6d9aa).toChar(),
            (StringSalt.value() xor 0x31927922).toChar(),
            (StringMask.value() xor 0x81df2f22.toInt()).toChar())}${action.action()}${StringDecoder.decode("",
            (StringKey.value() xor 0x63ad8ad5).toChar(),
            (StringKey.value() xor 0x63ad8a3d).toChar())}${action.openingType()}"
        // If the guard is held elsewhere, a BUSY failure is reported and no session starts.
        if (tokenGuard().acquire(this)) {
            val reader = action.reader()
            // A reader already in session is skipped quietly: the guard is released and no event
            // is sent.
            if (isReaderFree(action.reader())) {
                if (holder.scanConfiguration.connectingToReaderStopsScanning()) {
                    holder.bleScanner.stop()
                }
                // Report and start time are set before connecting, so GATT callbacks fired during
                // connect already find them.
                sessionReport = BleSessionReport(action)
                timestamp = SystemClock.elapsedRealtime()
                // Each opening gets a new session object from the factory, built with the current
                // scanParams.
                val session = device.create(scanParams, this, eventBus, sessionFactory)
                // The reader must also be a ProximityDevice; otherwise, or when connect returns
                // false, control falls through and the scan restarts.
                if (reader is ProximityDevice && holder.readerClient.connect(reader, session)) {
                    // On success the guard stays held; finishSession releases it when the GATT
                    // session ends.
                    triggerAction = action
                    holder.running = true
                    holder.sessionReporter.notifyOpened()
                    val openingType = action.openingType()
                    onReaderConnectionOpened(reader, openingType)
                    return
                }
                startScan()
            }
            tokenGuard().release(this)
            return
        }
        onReaderConnectionFailed(action.reader(), action.openingType(), OpeningStatus.BUSY)
    }

    // A reader session is over: the guard is released and scanning (or the connect step) goes on.
    private fun finishSession() {
        // Clearing these makes later stray callbacks find no report or action.
        sessionReport = null
        triggerAction = null
        if (isReady()) {
            holder.running = false
        }
        beginConnection()
    }

    private fun beginConnection() {
        // Always releases first, so the next trigger can take the guard.
        tokenGuard().release(this)
        // A pending connect takes priority over resuming the scan.
        if (pendingConnect) {
            connect()
        } else if (isReady() && running) {
            startScan()
        }
    }

    // BleScanner

    override fun getScanConfiguration(): ScanConfiguration = holder.scanConfiguration

    /**
     * Readers in the order the cache sorts them.
     */
    override fun listReaders(): List<Reader> = holder.readerCache.sortedDevices

    override fun open(reader: Reader, type: OpeningType) {
        // Returns with no event while a reader session is active.
        if (!isReaderFree(reader)) return
        eventBus.execute(OpenReaderTask(this, reader, type))
    }

    fun openNetwork(reader: Reader, type: OpeningType, forceGroup: Boolean) {
        eventBus.execute(OpenNetworkTask(this, forceGroup, reader, type))
    }

    /**
     * True as soon as one reader in range supports enhanced tap; no readers gives false.
     */
    fun hasEnhancedTapReader(): Boolean {
        val readers = listReaders()
        if (readers.isEmpty()) return false
        for (element in readers) {
            if (element.isEnhancedTapSupported()) return true
        }
        return false
    }

    fun startReaderUpdates() {
        eventBus.execute(ReaderUpdateTask(this))
    }

    fun isInRange(): Boolean {
        val tracker = holder.bleScanner
        return tracker.isReaderInRange()
    }

    /**
     * Stops scanning for readers and reports that scanning has stopped.
     */
    fun stopScanning() {
        // Stops cache cleanup and the opening trigger before the stopped event goes out, the
        // reverse of onScanStarted.
        holder.readerCache.stopCleanup()
        holder.openingTrigger.stop()
        sendEvent(ScanStateEvent.scanningStopped())
    }

    // ReaderConnectionListener: each reader connection event goes out on the event bus

    override fun onReaderConnectionClosed(reader: Reader?, result: OpeningResult) {
        // Outcome events carry the reader, which may be null when no action was recorded.
        sendEvent(OpeningOutcome.outcomeForClosed(reader, result))
    }

    override fun onReaderConnectionFailed(reader: Reader?, type: OpeningType?, status: OpeningStatus) {
        sendEvent(OpeningOutcome.outcomeForFailed(reader, type, status))
    }

    override fun onReaderConnectionOpened(reader: Reader?, type: OpeningType) {
        sendEvent(OpeningOutcome.outcomeForOpened(reader, type))
    }

    // ScanControllerListener

    override fun refreshReaders() {
        // The trigger and the scanner's tracking are updated before the outer listener hears of
        // it.
        holder.openingTrigger.readersInRange()
        holder.bleScanner.resetTracking()
        controller.refreshReaders()
    }

    override fun onSessionClosed() {
        controller.onSessionClosed()
    }

    /**
     * Tells the trigger, then the scanner, then the outer listener.
     */
    override fun onNoReaders() {
        val trigger = holder.openingTrigger
        trigger.noReadersInRange()
        val tracker = holder.bleScanner
        tracker.notifyNoReaders()
        controller.onNoReaders()
    }

    /**
     * Treated the same as having no readers.
     */
    override fun onNoDevices() {
        onNoReaders()
    }

    override fun cancelSession() {
        controller.cancelSession()
    }

    // ScanStateTracker

    override fun onScanResult(scanResultInfo: ScanResultInfo) {
        // A result is dropped, without updating the cache, while the scanner is idle, a session is
        // running or Bluetooth is off.
        if (!holder.bleScanner.isIdle() && !holder.running && BleSupportHelper.isBleEnabled(holder.context)) {
            val gattConnected = holder.readerClient.isActive()
            // The cache is updated even when a GATT link is active, but only a free link can lead
            // to an opening.
            val reader: Reader = holder.readerCache.addOrUpdate(scanResultInfo)

            if (!gattConnected) {
                // No action from the trigger means this result opens nothing.
                val action = holder.openingTrigger.onScanReceivedInternal(holder.context, reader) ?: return
                val type = action.openingType()
                // The root trigger decides between the network and BLE; without one the reader is opened over BLE
                val overBle = holder.openingTrigger.rootTrigger?.let { trigger ->
                    OpeningPolicy.handleOpening(holder.context, trigger, type, reader,
                            { networkReader, networkType, fallbackToBle -> openNetwork(networkReader, networkType, fallbackToBle) },
                            null)
                } ?: true
                // overBle is true when the policy leaves the opening to BLE; with no root trigger
                // it is always true.
                if (overBle) {
                    // A reader that cannot be opened now is reported back to the trigger as BUSY
                    // so the trigger can finish its session.
                    if (isReaderConnected(reader)) {
                        holder.openingTrigger.sessionFinished(action.readerAddress, OpeningStatus.BUSY, type)
                    } else {
                        handleTrigger(action)
                    }
                }
            }
        }
    }

    /**
     * Restarts cache cleanup and the trigger before announcing that scanning started.
     */
    override fun onScanStarted() {
        holder.readerCache.restartCleanup()
        holder.openingTrigger.start()
        sendEvent(ScanStateEvent.scanningStarted())
    }

    /**
     * Scan failures raise no event.
     */
    override fun onScanFailed(errorCode: Int) = Unit

    // DeviceListener: readers coming into range, updated, leaving

    override fun onDeviceAdded(device: ProximityDevice) {
        // The cast throws if the device is not a Reader; the same holds for the two methods below.
        sendEvent(ReaderVisibilityEvent.readerAppeared(device as Reader))
    }

    override fun onDeviceUpdated(device: ProximityDevice) {
        sendEvent(ReaderVisibilityEvent.readerUpdated(device as Reader))
    }

    override fun onDeviceRemoved(device: ProximityDevice) {
        sendEvent(ReaderVisibilityEvent.readerDisappeared(device as Reader))
    }

    // ReaderScanObserver: the GATT connection's states

    override fun onStateChanged(state: SessionState) {
        // States that arrive outside a session are ignored.
        val report = sessionReport ?: return
        // CLOSED closes the report; any other state is logged, e.g. CONNECTED becomes Connected
        // before the replacement is applied.
        if (state == SessionState.CLOSED) {
            report.onClose()
        } else {
            // Logs the state name with only its first letter in upper case
            report.logEvent(
                String.format(
                    StringDecoder.decodeTail(
                        "",
                        (0x63ad8a53 xor BitMaskProvider.seedA()).toChar(),
                        (0x31927904 xor XorKeyA.seedC()).toChar()
                    ),
                    "${state.name.substring(0, 1).uppercase(Locale.getDefault())}${
                        state.name.lowercase(Locale.getDefault())
                            .substring(1).replace(
                                StringDecoder.decodeTail(
                                    "",
                                    (0x319279c5 xor XorKeyA.seedC()).toChar(),
                                    (0x31927909 xor XorKeyA.seedC()).toChar()
                                ), StringDecoder.decodeTail(
                                    "",
                                    (0x31927918 xor XorKeyA.seedC()).toChar(),
                                    (0x17f6d9dd xor CharMixerTwo.seedB()).toChar()
                                )
                            )
                    }"
                )
            )
        }
    }

    override fun onSessionStarted(device: ProximityDevice?, state: SessionState) {
        /* Not used */
    }

    /**
     * Always allows another retry and records each attempt's count in the report.
     */
    override fun shouldRetry(device: ProximityDevice?, retryCount: Int): Boolean {
        sessionReport?.onConnect(retryCount)
        return true
    }

    // The reader disconnected: the session is over
    override fun onSessionEnded(device: ProximityDevice?, state: SessionState) {
        val first = SessionStateFormatter.describe(device)

        val prefix = StringDecoder.decodeChars("", (XorSalt.salt() xor 0x81df2f06.toInt()).toChar(), (XorKeyA.key() xor 0x31927902).toChar())
        val separator = StringDecoder.decodeCharsThreeKeys("", (XorKeyA.key() xor 0x31927941).toChar(), (XorSeed.seed() xor 0x17f6d987).toChar(), (XorKeyA.key() xor 0x31927904).toChar())
        // The message is assembled but not used any further
        val combined = prefix + first + separator + state.name

        // Records the disconnect state; finishSession then clears the report without sending it.
        sessionReport?.onDisconnect(state)
        finishSession()
    }

    // The GATT connection failed: the opening failed
    override fun onSessionFailed(device: ProximityDevice?, state: SessionState) {

        val readerAddress = SessionStateFormatter.describe(device)
        val statusName = state.name

        // Built from encrypted text pieces; not used further
        val logMessage = buildString {
            append(
                StringCipher.decode(
                    "",
                    (PrimaryCipherSeed.value() xor 0x81df2fa4.toInt()).toChar(),
                    (SecondaryCipherSeed.value() xor 0x63ad8a30).toChar()
                )
            )
            append(readerAddress)
            append(
                StringCipher.decode(
                    "",
                    (TertiaryCipherSeed.value() xor 0x17f6d994).toChar(),
                    (TertiaryCipherSeed.value() xor 0x17f6d9d9).toChar()
                )
            )
            append(statusName)
        }

        // The failure event goes out first, with the opening type taken from the stored action
        // when there is one.
        onReaderConnectionFailed(
            reader = device as? Reader,
            type = triggerAction?.openingType(),
            status = OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED
        )

        // The report gets the disconnect and a closing status and is sent with the session start
        // time.
        sessionReport?.let { report ->
            report.onDisconnect(state)
            report.onClose(OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED)
            holder.sessionReporter.send(report, timestamp)
        }

        // The trigger learns that the session for this device ended in a communication failure.
        holder.openingTrigger.sessionFinished(
            readerAddress,
            OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED,
            triggerAction?.openingType()
        )

        finishSession()
    }

    // ReaderStateListener: what the reader's GATT session reports

    override fun onEotReceived(responseBuffer: ByteArray) {
        // The EOT status decides the outcome: SUCCESS gives a closed event, any other status a
        // failed event.
        val eotMessage = EotMessage(responseBuffer)
        val action = triggerAction
        val report = sessionReport
        report?.onEotReceived(eotMessage)

        // The GATT link is closed before the report is sent and the events go out.
        holder.readerClient.closeGatt()

        report?.let { holder.sessionReporter.send(it, timestamp) }

        // The trigger hears the EOT status even when no action was recorded; the address and type
        // are then null.
        holder.openingTrigger.sessionFinished(
            action?.readerAddress,
            eotMessage.status(),
            action?.openingType()
        )

        if (eotMessage.status() == OpeningStatus.SUCCESS) {
            onReaderConnectionClosed(
                reader = action?.reader(),
                result = OpeningResult(
                    eotMessage.status(),
                    eotMessage.message(),
                    action?.openingType()
                )
            )
        } else {
            onReaderConnectionFailed(
                reader = action?.reader(),
                type = action?.openingType(),
                status = eotMessage.status()
            )
        }
        finishSession()
    }

    override fun onEotBytes(responseBuffer: ByteArray) {
        // Each fragment received from the reader is added to the report.
        sessionReport?.fragmentReceived(responseBuffer)
    }

    override fun onSendingFragment(fragment: ByteArray) {
        sessionReport?.sendingFragment(fragment)
    }

    // The reader stopped answering
    override fun onTimeout(message: BleMessage, timeout: Long) {
        // The timeout is recorded, the link is disconnected and closed, and TIMED_OUT is reported
        // before the session is finished.
        sessionReport?.onTimeout(message)
        val connection = holder.readerClient
        connection.disconnectDelayed()
        connection.closeGatt()
        val reader = triggerAction?.reader()
        val type = triggerAction?.openingType()
        onReaderConnectionFailed(reader, type, OpeningStatus.TIMED_OUT)
        finishSession()
    }
}
