/*
 * Brings up reader scanning in one run: it opens a reader connection, creates the root opening
 * trigger, builds the filtered reader cache and a scanner, and starts that scanner. It then
 * attaches all of these to the controller as one ScanSession, binds event callbacks and starts the
 * scan.
 */
package app.loader

import android.content.Context
import android.content.IntentFilter
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator

/**
 * Sets up the reader connection, the scanners and the scan session, then starts scanning.
 */
class ReaderScanStarter(
    val controller: BleScanController,
    val appContext: Context,
    val scanConfiguration: ScanConfiguration,
) : Runnable {
    override fun run() {
        val deviceFilter = DeviceFilter()
        // The connection matches devices with this DeviceFilter's matcher, and the same instance
        // is later placed in the session.
        val gattConnection = BleScanController.bleManagerOf(controller).connect(
            /* context       = */ appContext,
            /* executor      = */ BleScanController.executorOf(controller),
            /* serviceUuids  = */ scanConfiguration.lockServiceCodeUuids(),
            /* gattCallback  = */ controller,
            /* params        = */ scanConfiguration.readerConnectionParams,
            /* matcher       = */ deviceFilter.matchDevice()
        )

        // This trigger is created against the controller before the session exists, and the same
        // object becomes the session's opening trigger.
        scanConfiguration.rootOpeningTrigger.create(controller)

        val executor = BleScanController.executorOf(controller)
        // Per-reader signal filters come from the reader scanning parameters, not from the
        // connection parameters used above.
        val filteredReaders = controller.createFilteredScanner(
            configuration = scanConfiguration,
            executor = executor,
            filterCreator = scanConfiguration.readerScanningParams.signalFilterCreator,
        )
        val eventReporter = scanConfiguration.rootOpeningTrigger
        val transport = ReaderSessionReporter(controller.settings)
        val internalScanner = BleScanController.scannerFactoryOf(controller).createScanner(
            appContext,
            BleScanController.executorOf(controller),
            controller,
            scanConfiguration,
        )

        // The scanner is already running when it is handed to attachHost.
        internalScanner.start()
        controller.attachHost(
            BleScanController.ScanSession(
                deviceFilter,
                appContext,
                readerCache = filteredReaders,
                openingTrigger = eventReporter,
                sessionReporter = transport,
                scanConfiguration = scanConfiguration,
                bleScanner = internalScanner,
                readerClient = gattConnection,
            )
        )

        // The filter is built here but never registered.
        IntentFilter(
            StringDecoder.decode(
                "",
                (KeySource81df.key() xor 0x81df2f74.toInt()).toChar(),
                (KeySource63ad.key() xor 0x63ad8a3d).toChar(),
            )
        ).addAction(
            StringDecoder.decode(
                "",
                (KeySource3192.key() xor 0x31927902).toChar(),
                (KeySource17f6.key() xor 0x17f6d9df).toChar(),
            )
        )
        // Callbacks are bound and scanning starts only after the controller holds the complete
        // session.
        BleScanController.eventsOf(controller).bindCallback(controller.events().asCallback())
        BleScanController.startScan(controller)
    }
}
