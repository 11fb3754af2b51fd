/*
 * Runnable that prepares a ReaderSessionManager for a new scan and starts its connection
 * machinery. run resets the reader, attaches the context, clears the scanning flag and applies the
 * given configuration. It then sets the lock UUIDs and opens a BLE session. Next it wraps the
 * holder's cache operations, starts a connection task and registers connectivity and Bluetooth
 * receivers. Each result is stored back on the manager, which is also passed as the callback
 * target.
 */
package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

class ScanStartTask(
    @JvmField val manager: ReaderSessionManager,
    @JvmField val context: Context,
    @JvmField val scanConfiguration: ScanConfiguration
) : Runnable {
    override fun run() {
        this.manager.resetReader()
        this.manager.attachContext(context)
        this.manager.setScanning(false)
        this.manager.applyScanConfig(scanConfiguration)

        // lock service codes of the active scan configuration
        val lockServiceCodes =
            MobileKeysApi.getInstance().readerConnectionController.scanConfiguration.lockServiceCodeUuids()
                .keys.toList()
        // The codes come from the SDK singleton's current configuration, not from this task's
        // scanConfiguration field. Only the map's keys are kept, listed in the map's iteration
        // order.
        this.manager.setLockedUuids(ReaderConfig(lockServiceCodes))

        // create connection
        manager.bleSession = Connectors.createSession(
            context,
            manager.bleAdapter,
            manager.advertiserConfig,
            this.scanConfiguration,
            manager
        )

        // use cacheOperations from the connectionHolder
        manager.apduChannel =
            ReaderSessionReporter(manager.connectionHolder!!.cacheOperations)
        // This point is reached only when connectionHolder was non-null. Otherwise the !! above
        // throws, so no task or receiver is created, though the earlier manager changes remain.
        val connectionTask = manager.connector.connect(
            manager.bleAdapter,
            context,
            manager,
            manager.advertiserConfig
        )
        // The task starts before it is stored on the manager.
        connectionTask.start()
        manager.connectionTask = connectionTask
        // Each receiver registers at once and is kept on the manager.
        val connectionReceiver = ConnectivityReceiver(context, manager).apply { register() }
        manager.connectivityReceiver = connectionReceiver
        manager.bluetoothReceiver = BluetoothStateChangeReceiver(manager, context).apply { register() }
    }
}
