package app.loader

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import com.assaabloy.mobilekeys.api.ble.util.UuidPair

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GattConnector(
    context: Context,
    config: ConnectionConfig,
    uuids: Map<Int, UuidPair>,
    clientStore: ClientStore,
    settings: Config,
    listener: Config.ConnectionListener
) : BleGattConnection(context, config, uuids, clientStore, settings, listener) {

    private val logger: Logger = LoggerFactory.getLogger(GattConnector::class.java)!!

    override fun shouldRefresh(gatt: BluetoothGatt): Boolean = false

    override fun createGatt(device: BluetoothDevice, callback: ConnectCallback): BluetoothGatt {
        val gatt: BluetoothGatt = device.connectGatt(context, settings.autoConnect(), callback)
        invokeGattMethod(gatt)
        return gatt
    }

    override fun onConnectionError(error: Int) {
        val message = StringDecoder.decodeTail(
            "",
            (CipherSeed.seed() xor 0x81df2f61.toInt()).toChar(),
            (CipherSeed.seed() xor 0x81df2f21.toInt()).toChar()
        ) + error
    }

    override fun onGattStatus(gatt: BluetoothGatt, status: Int) {}

    // Calls a non-public BluetoothGatt method by reflection; failures are ignored.
    private fun invokeGattMethod(gatt: BluetoothGatt)
    {
        val gattClass = try {
            gatt.javaClass
        } catch (e: Exception) {
            return
        }
        val methodName = StringDecoder.decodeChars(
            "",
            (CipherMask.mask() xor 0x17f6d9dd).toChar(),
            (CipherMask.mask() xor 0x17f6d9b4).toChar(),
            (CipherSeed.seed() xor 0x81df2f26.toInt()).toChar()
        )
        try {
            gattClass.getMethod(methodName).invoke(gatt)
        } catch (e: Exception) {}
    }
}
