package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent

class BleScanController : ScanEventListener, BleScanner, ReaderScanObserver, ReaderStateListener,
    EventDispatcher, BleSessionObserver, ReaderConnectionListener {
    lateinit var holder: ScanComponents
    private val eventBus: TaskExecutor = TaskExecutor()
    private lateinit var sessionReport: BleSessionReport

    override fun onScanResult(scanResultInfo: ScanResultInfo) {
        if (!holder.dispatcherValue.isIdle() && !holder.isRunningValue && BleSupportHelper.isBleEnabled(holder.context)) {
            val gattConnected = holder.gattConnector.isConnected()
            val reader = holder.listenerAlias.addOrUpdate(scanResultInfo)

            if (!gattConnected) {
                val decision = holder.mediatorValue.onScanReceivedInternal(holder.context, reader)
                if (decision.kind.isAnyOf(ReaderConfig.OPEN_DIRECT, ReaderConfig.OPEN_MANUAL)) {
                    val type = decision.action.openingType()
                    val auto = decision.kind == ReaderConfig.OPEN_MANUAL
                    openNetwork(reader, type, auto)
                } else if (decision.kind == ReaderConfig.OPEN_QUEUED) {
                    if (isOpeningInProgress(reader)) {
                        holder.mediatorValue.sessionFinished(
                            decision.action.readerAddress,
                            OpeningStatus.BUSY,
                            decision.action.openingType()
                        )
                    } else {
                        triggerOpening(decision.action)
                    }
                }
            }
        }
    }

    // The MobileKeys instance also implements the app's settings source.
    val settings: Settings
        get() = (mobileKeys as SettingsSource).settings()

    fun scheduleScanStart() {
        eventBus.post(ScanStartTask(this))
    }

    val mobileKeys: MobileKeys
        get() = MobileKeysApi.getInstance().mobileKeys

    override fun onScanFailed(i: Int) = Unit

    override fun sendFragment(data: ByteArray) {
        sessionReport.sendingFragment(data)
    }

    fun startScan(context: Context, scanConfiguration: ScanConfiguration) {
        eventBus.post(ReaderScanStarter(this, context, scanConfiguration))
    }

    override fun onScanStarted() {
        holder.listenerAlias.restartCleanup()
        holder.mediatorValue.start()
        NetworkListener.forContext(holder.context).dispatch(ScanStateEvent.scanningStarted())
    }

    override fun onReaderConnect(deviceInfo: KeyDevice, errorCode: Int): Boolean {
        sessionReport.onConnect(errorCode)
        return true
    }
}
