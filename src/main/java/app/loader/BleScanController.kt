package app.loader

import android.net.Uri
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.R
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class BleScanController(
        private val eventBus: TaskExecutor,
        private val controller: ScanCallback2,
        private val device: ReaderDevice,
        private val filter: ScanFilter,
        private val sessionListener: SessionListener,
        private val sessionFactory: SessionFactory2,
        private var scanParams: ScanConfig.ScanParams
) : BaseScanner, BleScanner, ReaderScanObserver, ReaderStateListener, ScanCallback2,
        BleSessionObserver, ReaderConnectionListener {

    companion object {
        private val label: String = StringDecoder.decodeWithTwoKeys("",
                (FirstKeySource.key() xor 0x81df2fd5.toInt()).toChar(),
                (SecondKeySource.key() xor 0x63ad8a35).toChar())
    }

    private val logger: Logger = LoggerFactory.getLogger(BleScanController::class.java)!!

    // Holds the context and the event components; assigned after construction.
    lateinit var pipelineStages: ScanComponents

    private var running = false
    private var onStop: (() -> Unit)? = null

    private var timestamp: Long = 0

    private var sessionReport: BleSessionReport? = null

    private var triggerAction: OpeningTriggerAction? = null

    private fun isReaderConnected(currentDevice: Reader): Boolean {
        val device = pipelineStages.events.currentDevice()
        return device is Reader && pipelineStages.events.isAttached()
    }

    private fun sendEvent(event: Any?) {
        val networkEventDispatcher = NetworkListener.forContext(pipelineStages.context)
        networkEventDispatcher.dispatch(event)
    }

    private fun openNetworkReader(reader: Reader): Boolean {
        if (reader.isNetworkSupported() && NetworkTriggerHelper.isNetworkAvailable(pipelineStages.context)) {
            val networkController = (MobileKeysApi.getInstance().readerConnectionController as ReaderConnectionControllerImpl)
                    .networkController
            // Reader URI: scheme, separator, then the reader's network address
            return networkController.openNetworkReaderSynchronous(Uri.parse(
                    "${pipelineStages.context.getString(R.string.networkreaderscheme)}${StringDecoder.decodeWithThreeKeys("",
                            (FirstKeySource.key() xor 0x81df2f24.toInt()).toChar(),
                            (SecondKeySource.key() xor 0x63ad8a0e).toChar(),
                            (FourthKeySource.key() xor 0x31927905).toChar())}${reader.networkAddress()}"))
        }
        return false
    }

}
