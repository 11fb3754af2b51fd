package app.loader

import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

class BleScanController : ScanControl, BleScanner, ScannerEventListener, ReaderConnectionListener, KeyTagEventListener, ReaderEvents, ScanStateListener {
    private lateinit var sessionReport: BleSessionReport

    lateinit var holder: ScanComponents

    private val eventBus: TaskExecutor
    private val controller: ReaderEvents

    public override fun getScanConfiguration(): ScanConfiguration = holder.configurationValue()

    public override fun listReaders(): List<Reader?> = holder.listenerAlias().cachedReaders

    public override fun onReaderConnectionClosed(reader: Reader?, result: OpeningResult) {
        val outcome = OpeningOutcome.outcomeForClosed(reader, result)
        handleOutcome(outcome)
    }

    public override fun onReaderConnectionFailed(reader: Reader?, type: OpeningType?, status: OpeningStatus) {
        val outcome = OpeningOutcome.outcomeForFailed(reader, type, status)
        handleOutcome(outcome)
    }

    public override fun onReaderConnectionOpened(reader: Reader?, type: OpeningType) {
        val outcome = OpeningOutcome.outcomeForOpened(reader, type)
        handleOutcome(outcome)
    }

    public override fun open(reader: Reader, type: OpeningType) {
        if (!canOpen(reader)) return
        eventBus.execute(OpenReaderTask(this, reader, type))
    }

    public override fun openNetwork(reader: Reader, type: OpeningType, forceGroup: Boolean) {
        eventBus.execute(OpenNetworkTask(this, forceGroup, reader, type))
    }

    public override fun onFragment(data: ByteArray) {
        sessionReport.fragmentReceived(data)
    }

    public override fun refreshReaders() {
        holder.mediatorValue().readersInRange()
        holder.dispatcherValue().resetTracking()
        controller.refreshReaders()
    }

    public fun hasEnhancedTapReader(): Boolean {
        val readers = holder.listenerAlias().cachedReaders
        if (readers.isEmpty()) return false
        for (element in readers) {
            if (element.isEnhancedTapSupported()) return true
        }
        return false
    }

    public fun startReaderUpdates() {
        eventBus.execute(ReaderUpdateTask(this))
    }

    public override fun onReaderUpdated(reader: KeyDevice) {
        val outcome = ReaderVisibilityEvent.readerUpdated(reader as Reader)
        handleOutcome(outcome)
    }

    public override fun onSessionClosed() {
        controller.onSessionClosed()
    }
}
