package app.loader

import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener

import org.slf4j.Logger

// This excerpt holds part of BleScanController: how a trigger opens a reader connection and how
// the scan and connect steps follow each other. Members from other parts used here:
//   private fun isReaderBusy(reader: Reader): Boolean
//   override fun getScanConfiguration(): ScanConfiguration
//   override fun onReaderConnectionFailed(reader: Reader, type: OpeningType, status: OpeningStatus)
//   override fun onReaderConnectionOpened(reader: Reader, type: OpeningType)
//   fun startScan()
//   fun connect(function: (() -> Unit)? = null)
//   fun getMobileKeys(): MobileKeys?
//   ScanComponents.getGattConnection(): BleGattConnection
//   ScanComponents.getCallbackHandler(): CallbackHandler
//   ScanComponents.getConfigurationValue(): ScanConfiguration
//   ScanComponents.getDispatcherValue(): ScanRunner
class BleScanController : ReaderStateListener, BleSessionObserver, EventDispatcher, ScanStateTracker, ScanObserver, BleScanner, ReaderConnectionListener {
    private var pendingAction: (() -> Unit)? = null
    private var timestampMillis: Long = 0L
    private var sessionReport: BleSessionReport? = null
    private var targetedAction: OpeningTriggerAction? = null
    lateinit var scanComponents: ScanComponents
    private var pendingConnect: Boolean = false
    private val dispatcher: DispatchExecutor
    private val scanObserver: BleScanObserver
    private val sessionRegistry: SessionRegistry
    private val sessionFactory: SessionFactory
    private val gattSource: GattSource
    private var readerHandle: ReaderController.ReaderHandle? = null
    private val logger: Logger

    private fun requireTokenGuard(): TokenGuard = (getMobileKeys() as MobileKeysCore).getTokenGuard()

    private fun beginConnection() {
        requireTokenGuard().release(this)
        if (pendingConnect) {
            connect()
        } else {
            startScan()
        }
    }

    private fun isReaderFree(reader: Reader): Boolean = !isReaderBusy(reader)

    private fun handleTrigger(action: OpeningTriggerAction) {
        // The message text is built here but not emitted
        "${StringDecoder.decodeShifted("",
            (StringSeed.value() xor 0x17f6d9aa).toChar(),
            (StringSalt.value() xor 0x31927922).toChar(),
            (StringMask.value() xor 0x81df2f22.toInt()).toChar())}${action.action()}${StringDecoder.decode("",
            (StringKey.value() xor 0x63ad8ad5).toChar(),
            (StringKey.value() xor 0x63ad8a3d).toChar())}${action.openingType()}"
        if (requireTokenGuard().acquire(this)) {
            val reader = action.reader()
            if (isReaderFree(action.reader())) {
                if (scanComponents.getConfigurationValue().connectingToReaderStopsScanning()) {
                    scanComponents.getDispatcherValue().stop()
                }
                sessionReport = BleSessionReport(action)
                val session = sessionFactory.create(
                    getScanConfiguration().getReaderConnectionParams(), this, dispatcher, gattSource)
                if (scanComponents.getGattConnection().open(reader, session)) {
                    targetedAction = action
                    scanComponents.getCallbackHandler().notifyOpened()
                    val openingType = action.openingType()
                    onReaderConnectionOpened(reader, openingType)
                    return
                }
                startScan()
            }
            requireTokenGuard().release(this)
            return
        }
        onReaderConnectionFailed(action.reader(), action.openingType(), OpeningStatus.BUSY)
    }
}
