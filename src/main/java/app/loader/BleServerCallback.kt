/*
 * Forwards Android GATT server events to a GattServerSession without calling it directly:
 * connection, write, descriptor, MTU and notification events are each wrapped in a Runnable and
 * passed to the ConnectionConfig's enqueue. Write and descriptor requests that need a response are
 * answered at once from the callback by echoing the received bytes. setGattServer must be called
 * first, because respond does nothing until a server is set. Service-added events skip the queue
 * and go straight to the optional callback.
 */
package app.loader

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile

import java.lang.ref.WeakReference

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BleServerCallback(
    connection: ConnectionConfig,
    private val session: GattServerSession,
    private val callback: ((Int, BluetoothGattService) -> Unit)? = null
) : BaseServerCallback() {

    /**
     * Stays null until setGattServer is called, and respond silently skips while it is null.
     */
    private var gattServer: BluetoothGattServer? = null
    private val logger: Logger = LoggerFactory.getLogger(BleServerCallback::class.java)

    private fun respond(device: BluetoothDevice, requestId: Int, value: ByteArray) {
        // Always reports success at offset 0 and echoes the bytes it is given.
        gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, value)
    }

    /**
     * Held weakly, so this callback does not keep the connection alive. Once it is collected,
     * every queued event below is dropped before it reaches the session.
     */
    private val connectionRef = WeakReference(connection)

    override fun onCharacteristicWriteRequest(
        device: BluetoothDevice,
        requestId: Int,
        characteristic: BluetoothGattCharacteristic,
        preparedWrite: Boolean,
        responseNeeded: Boolean,
        offset: Int,
        value: ByteArray
    ) {
        super.onCharacteristicWriteRequest(
            device,
            requestId,
            characteristic,
            preparedWrite,
            responseNeeded,
            offset,
            value
        )
        val connection = connectionRef.get()
        if (connection != null) {
            connection.enqueue(Runnable {
                session.handleWrite(device, value)
            })
        }
        // The response does not wait for handleWrite, because handleWrite is only queued.
        if (responseNeeded) {
            respond(device, requestId, value)
        }
    }

    override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
        super.onConnectionStateChange(device, status, newState)
        val connection = connectionRef.get()
        if (connection != null) {
            connection.enqueue(Runnable {
                // Any other state, such as connecting, produces a runnable that does nothing.
                when (newState) {
                    BluetoothProfile.STATE_CONNECTED -> session.handleConnected(device)
                    BluetoothProfile.STATE_DISCONNECTED -> session.handleDisconnected(device)
                }
            })
        }
    }

    override fun onDescriptorWriteRequest(
        device: BluetoothDevice,
        requestId: Int,
        descriptor: BluetoothGattDescriptor,
        preparedWrite: Boolean,
        responseNeeded: Boolean,
        offset: Int,
        value: ByteArray
    ) {
        super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value)

        when {
            // handleNotificationSent runs in the same runnable, right after
            // handleDescriptorEnable, so the session sees the enable first.
            value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) -> {
                connectionRef.get()?.enqueue(Runnable {
                    session.handleDescriptorEnable(device, descriptor)
                    session.handleNotificationSent(device)
                })
            }
            value.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) -> {
                connectionRef.get()?.enqueue(Runnable {
                    session.handleDescriptorDisable(device)
                })
            }
            else -> {}
        }
        // Any other value gets no session call but is still stored and acknowledged.
        if (responseNeeded) {
            // The descriptor value is stored only when the client asked for a response.
            descriptor.value = value
            respond(device, requestId, value)
        }
    }

    override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
        connectionRef.get()?.enqueue(Runnable {
            session.handleMtu(device, mtu)
        })
    }

    override fun onNotificationSent(device: BluetoothDevice, status: Int) {
        super.onNotificationSent(device, status)
        connectionRef.get()?.enqueue(Runnable {
            // The status is checked inside the runnable, so one is queued even for failed sends,
            // which never reach the session.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                session.handleNotificationSent(device)
            }
        })
    }

    override fun onServiceAdded(status: Int, service: BluetoothGattService) {
        super.onServiceAdded(status, service)
        // Runs on the callback's own thread, not through enqueue.
        callback?.invoke(status, service)
    }

    fun setGattServer(server: BluetoothGattServer) {
        gattServer = server
    }
}
