package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

internal class BleScanController : BaseScanner, BleScanner, ReaderScanObserver, ReaderStateListener,
    EventDispatcher, BleSessionObserver, ReaderConnectionListener {

    companion object

    /**
     * Holds the collaborators and the running flag of a scan as one value.
     */
    data class ScanComponents(
        val sessionKey: SessionKeyData,
        val context: Context,
        val listener: FilteredReaderScanner,
        val mediator: OpeningTriggerMediator,
        val callbackHandler: ApduChannel,
        val configuration: ScanConfiguration,
        val dispatcher: ScanStateTracker,
        val handler: BleGattConnection,
        var running: Boolean,
    )

}
