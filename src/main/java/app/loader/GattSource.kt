package app.loader

import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionParams
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

/** Makes the GATT connection a scan controller opens readers with, and the session of each reader. */
class GattSource : GattSessionFactory, SessionListener {

    /**
     * Params that are null, or not a ReaderConnectionParams, give the 5 s default timeout.
     */
    override fun create(params: Any?, listener: ReaderStateListener, executor: TaskExecutor, channels: SecureChannelFactory): GattSession =
        GattSession(listener, executor, channels, (params as? ReaderConnectionParams)?.sessionTimeoutMillis ?: DEFAULT_TIMEOUT)

    /** The connection to readers offering one of the services; the link asks for high priority at the given step. */
    fun connect(
        context: Context,
        executor: ConnectionConfig,
        serviceUuids: Map<Int, UuidPair>,
        gattCallback: ReaderScanObserver,
        params: ReaderConnectionParams,
        matcher: ConnectionController.ConnectionListener
    ): BleGattConnection = BleGattConnector(context, executor, serviceUuids, gattCallback, object : ConnectionController {
        // These reader links always ask for high priority.
        override val connectionPriority: Int = BluetoothGatt.CONNECTION_PRIORITY_HIGH
    }, matcher)

    companion object {
        private const val DEFAULT_TIMEOUT = 5_000L
    }
}
