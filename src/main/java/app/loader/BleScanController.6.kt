package app.loader

import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent
import com.assaabloy.mobilekeys.api.ble.SessionState

class BleScanController private constructor(private val controller: ScanCallback2) :
    BaseScanner, BleScanner, ReaderScanObserver, ReaderStateListener, ScanCallback2, BleSessionObserver, ReaderConnectionListener {
    private var triggerAction: OpeningTriggerAction? = null
    private lateinit var sessionReport: BleSessionReport
    lateinit var holder: ScanComponents

    override fun onReaderTimeout(reader: ReaderDevice, rssi: Long) {
        sessionReport.onTimeout(reader)
        val dispatcher = holder.gattConnection
        dispatcher.abortConnection()
        val gattController = holder.gattConnection
        gattController.release()
        val openingStatus = triggerAction?.reader()
        val action = triggerAction?.openingType()
        onReaderConnectionFailed(openingStatus, action, OpeningStatus.TIMED_OUT)
        finishSession()
    }

    override fun onNoReaders() {
        val trigger = holder.mediator
        trigger.noReadersInRange()
        val tracker = holder.dispatcher
        tracker.notifyNoReaders()
        controller.onNoReaders()
    }

    override fun onReaderDisappeared(r: ProximityDevice) {
        val visibilityEvent = ReaderVisibilityEvent.readerDisappeared(r as Reader)
        handleVisibilityEvent(visibilityEvent)
    }

    override fun onSessionStateChanged(r: ProximityDevice?, state: SessionState) {
        val first = SessionStateFormatter.describe(r)

        val prefix6 = StringDecoder.decodeChars("", (XorSalt.salt() xor 0x81df2f06.toInt()).toChar(), (XorKeyA.key() xor 0x31927902).toChar())
        val separator = StringDecoder.decodeCharsThreeKeys("", (XorKeyA.key() xor 0x31927941).toChar(), (XorSeed.seed() xor 0x17f6d987).toChar(), (XorKeyA.key() xor 0x31927904).toChar())
        // The message is assembled but not used any further
        val combined = prefix6 + first + separator + state.name

        sessionReport.onDisconnect(state)
        finishSession()
    }

    fun isInRange(): Boolean {
        val tracker = holder.dispatcher
        val transitionValidator = tracker
        return transitionValidator.isReaderInRange()
    }
}
