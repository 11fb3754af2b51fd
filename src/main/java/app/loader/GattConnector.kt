/*
 * Opens GATT connections to a BluetoothDevice using the auto-connect flag from ConnectionConfig.
 * AutoGattConnector uses the three-argument connectGatt, never negotiates MTU, sends no connection
 * priority, and right after connecting invokes a no-argument method on the new BluetoothGatt by
 * reflection. GattConnector also passes the configured transport flags.
 */
package app.loader

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Base-level GATT connector: no MTU negotiation and no connection priority.
 */
open class AutoGattConnector(
    context: Context,
    protected val clientSettings: ConnectionConfig,
    uuids: Map<Int, UuidPair>,
    observer: ReaderScanObserver,
    controller: ConnectionController,
    listener: ConnectionController.ConnectionListener
) : BleGattConnection(context, clientSettings, uuids, observer, controller, listener) {

    private val logger: Logger = LoggerFactory.getLogger(AutoGattConnector::class.java)

    /**
     * Always returns false, so this connector never issues an MTU request.
     */
    override fun negotiateMtu(gatt: BluetoothGatt): Boolean = false

    override fun connect(device: BluetoothDevice, callback: ConnectCallback): BluetoothGatt? {
        // The overload without a transport argument leaves the transport choice to the system.
        val gatt: BluetoothGatt = device.connectGatt(getContext(), clientSettings.autoConnect(), callback)
        invokeGattMethod(gatt)
        return gatt
    }

    override fun onMtuChanged(mtu: Int) {
        // Joins a prefix decoded at runtime with the new MTU value.
        val message = StringDecoder.decodeTail(
            "",
            (CipherSeed.seed() xor 0x81df2f61.toInt()).toChar(),
            (CipherSeed.seed() xor 0x81df2f21.toInt()).toChar()
        ) + mtu
    }

    /**
     * The empty body means no connection priority request is ever sent.
     */
    override fun applyConnectionPriority(gatt: BluetoothGatt, priority: Int) {}

    // Calls a non-public BluetoothGatt method by reflection; failures are ignored.
    private fun invokeGattMethod(gatt: BluetoothGatt)
    {
        val gattClass = try {
            gatt.javaClass
        } catch (e: Exception) {
            return
        }
        // The name is built from three characters, each computed by XOR with runtime seed or mask
        // values.
        val methodName = StringDecoder.decodeChars(
            "",
            (CipherMask.mask() xor 0x17f6d9dd).toChar(),
            (CipherMask.mask() xor 0x17f6d9b4).toChar(),
            (CipherSeed.seed() xor 0x81df2f26.toInt()).toChar()
        )
        // getMethod only finds public methods, inherited ones included; any lookup or invocation
        // exception is swallowed and connect still returns the handle.
        try {
            gattClass.getMethod(methodName).invoke(gatt)
        } catch (e: Exception) {}
    }
}

open class GattConnector(
    context: Context,
    config: ConnectionConfig,
    uuids: Map<Int, UuidPair>,
    observer: ReaderScanObserver,
    controller: ConnectionController,
    listener: ConnectionController.ConnectionListener
) : GattClientCallback(context, config, uuids, observer, controller, listener) {

    override fun connect(device: BluetoothDevice, callback: ConnectCallback): BluetoothGatt? {
        return device.connectGatt(getContext(), clientSettings.autoConnect(), callback, clientSettings.transportFlags())
    }
}
