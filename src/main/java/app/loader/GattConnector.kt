package app.loader

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

open class GattConnector(
    context: Context,
    config: ConnectionConfig,
    map: Map<Int, UuidPair>,
    observer: ReaderScanObserver,
    controller: ConnectionController,
    listener: ConnectionController.ConnectionListener
) : GattClientCallback(context, config, map, observer, controller, listener) {

    override fun connect(device: BluetoothDevice, callback: ConnectCallback): BluetoothGatt? {
        return device.connectGatt(context, gattConfig.autoConnect(), callback, gattConfig.transportFlags())
    }
}
