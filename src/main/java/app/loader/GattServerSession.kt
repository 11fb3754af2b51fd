package app.loader

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattDescriptor

/** A reader session in the peripheral role: what the GATT server hears from a connected reader. */
interface GattServerSession {
    fun handleConnected(device: BluetoothDevice)
    fun handleDisconnected(device: BluetoothDevice)
    fun handleWrite(device: BluetoothDevice, value: ByteArray)
    fun handleDescriptorEnable(device: BluetoothDevice, descriptor: BluetoothGattDescriptor)
    /**
     * Unlike enabling, disabling carries no descriptor.
     */
    fun handleDescriptorDisable(device: BluetoothDevice)
    fun handleNotificationSent(device: BluetoothDevice)
    fun handleMtu(device: BluetoothDevice, mtu: Int)
}
