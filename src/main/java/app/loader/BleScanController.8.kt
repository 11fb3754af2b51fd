package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator

// BLE scanner that stops an active scan and creates the filtered reader scanners it hands out.
class BleScanController : ReaderEvents, BleScanner, CallbackHandler2, SessionEvents,
    ScanCallback2, ScanSettings2, ReaderConnectionListener {

    lateinit var holder: ScanComponents

    /**
     * Stops scanning for readers and reports that scanning has stopped.
     */
    override fun stopScanning() {
        holder.listener.stopCleanup()
        holder.mediator.stop()
        NetworkListener.from(holder.context).dispatch(ScanStateEvent.scanningStopped())
    }

    override fun onScanIdle() {
        /* Not used */
    }

    fun createScanner(
        configuration: ScanConfiguration,
        clientSettings: ClientSettings,
        creator: SignalFilterCreator
    ) = FilteredReaderScanner(configuration, clientSettings, this, this, creator)

    /**
     * Holds BLE related context components and compares them field by field.
     */
    @Suppress("SpellCheckingInspection")
    data class ScanComponents(
        val sessionKey: SessionKey,
        val context: Context,
        val listener: FilteredReaderScanner,
        val mediator: OpeningTriggerMediator,
        val callbackHandler: CallbackHandler,
        val configuration: ScanConfiguration,
        val dispatcher: ReaderScanner,
        val handler: GattConnectorBase,
        var running: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ScanComponents) return false

            return sessionKey == other.sessionKey &&
                    context == other.context &&
                    listener == other.listener &&
                    mediator == other.mediator &&
                    callbackHandler == other.callbackHandler &&
                    configuration == other.configuration &&
                    dispatcher == other.dispatcher &&
                    handler == other.handler &&
                    running == other.running
        }
    }
}
