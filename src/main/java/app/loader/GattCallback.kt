/*
 * Moves each GATT event of one reader connection off the thread the callback arrives on, onto the
 * queue that ConnectionConfig.submit feeds. There it is passed to the matching BleGattConnection
 * method. Where a superclass hook exists, it runs first and the connection second, within the same
 * queued step. Any failure in the step ends up in onGattError with the same gatt.
 */
package app.loader

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

/**
 * The GATT callback of one reader connection: each event is handled on the client's work queue by
 * the connection; a failed GATT status (or any other failure of a step) is handed to its error handling.
 */
class GattCallback(
    private val settings: ConnectionConfig,
    private val connection: BleGattConnection
) : ConnectCallback() {

    private fun handle(gatt: BluetoothGatt, step: () -> Unit) {
        settings.submit(Runnable {
            try {
                // An Error thrown here is not caught, so it escapes the queued task.
                step()
            } catch (e: GattException) {
                connection.onGattError(gatt, e)
            } catch (e: RuntimeException) {
                // Any other runtime failure is wrapped in a GattException made with the
                // one-argument constructor, so it counts as not fatal.
                connection.onGattError(gatt, GattException(e.toString()))
            }
        })
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        handle(gatt) { connection.handleConnectionState(gatt, status, newState) }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        handle(gatt) {
            super.onServicesDiscovered(gatt, status)
            connection.onServicesDiscovered(gatt, status)
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        handle(gatt) {
            super.onMtuChanged(gatt, mtu, status)
            connection.onMtuChanged(gatt, mtu, status)
        }
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        handle(gatt) {
            super.onDescriptorWrite(gatt, descriptor, status)
            // Descriptor writes and characteristic writes both lead to onReceiveReady, and the
            // status is not checked first.
            connection.onReceiveReady(gatt)
        }
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        handle(gatt) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            connection.onReceiveReady(gatt)
        }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        // The value is read now, before the step is queued, because a later notification may
        // replace the characteristic's value before the step runs.
        val value = characteristic.value
        handle(gatt) { connection.onDataReceived(gatt, value) }
    }
}
