/*
 * A GattConnector that opens the GATT link through BluetoothDevice.connectGatt, taking every
 * connection option from clientSettings.
 */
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
    /**
     * This passes autoConnect, transport and PHY flags to the five-argument connectGatt overload,
     * which needs API level 26 or later. The result may be null, so callers must handle that case.
     */
    override fun connect(bluetoothDevice: BluetoothDevice, gattCallback: ConnectCallback): BluetoothGatt? {
        return bluetoothDevice.connectGatt(getContext(), clientSettings.autoConnect(), gattCallback, clientSettings.transportFlags(), clientSettings.physicalFlags())
    }
}
