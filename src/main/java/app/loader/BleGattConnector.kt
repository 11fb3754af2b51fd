package app.loader

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

class BleGattConnector(
    context: Context,
    config: ConnectionConfig,
    scannedReaders: Map<Int, UuidPair>,
    scanObserver: ReaderScanObserver,
    connectionController: ConnectionController,
    connectionListener: ConnectionController.ConnectionListener
) : GattConnector(context, config, scannedReaders, scanObserver, connectionController, connectionListener) {
    override fun connectGatt(bluetoothDevice: BluetoothDevice, gattCallback: GattCallbackBase): BluetoothGatt? {
        return bluetoothDevice.connectGatt(context, config.autoConnect(), gattCallback, config.transportFlags(), config.physicalFlags())
    }
}
