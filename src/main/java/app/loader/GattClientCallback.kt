/*
 * Client-side connector that fills in the connection hooks of AutoGattConnector: opening the GATT
 * link, negotiating MTU and requesting connection priority. Before each request is issued, the
 * shared session state is set to that request's state. MTU results are forwarded to the current
 * session, if one exists.
 */
package app.loader

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.util.GattErrors
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class GattClientCallback(context: Context, settings: ConnectionConfig, characteristicsMap: Map<Int, UuidPair>, callbacks: ReaderScanObserver, sessionManager: ConnectionController, connectionListener: ConnectionController.ConnectionListener)
 : AutoGattConnector(context, settings, characteristicsMap, callbacks, sessionManager, connectionListener) {

    /**
     * Returns false both when the settings turn negotiation off and when requestMtu refuses the
     * request; true means a request for MAX_MTU is pending.
     */
    override fun negotiateMtu(gatt: BluetoothGatt): Boolean {
        if (clientSettings.shouldNegotiateMtu()) {
            setState(SessionState.REQUESTING_MTU_UPDATE)
            return gatt.requestMtu(MAX_MTU)
        }
        return false
    }
    /**
     * The safe call drops the new MTU when no session exists.
     */
    override fun onMtuChanged(mtu: Int) {
        getSession()?.onMtuChanged(mtu)
    }
    private val log: Logger = LoggerFactory.getLogger(GattClientCallback::class.java)


    /**
     * The settings' autoConnect flag decides between a direct connect and waiting for the device
     * to come into range.
     */
    override fun connect(device: BluetoothDevice, callback: ConnectCallback): BluetoothGatt? {
        return device.connectGatt(
            getContext(),
            clientSettings.autoConnect(),
            callback
        )
    }

    override fun applyConnectionPriority(gatt: BluetoothGatt, priority: Int) {
        // -1 means "leave priority unchanged": for example, -1 returns with no state change, while
        // 1 sets REQUEST_CONNECTION_PRIORITY and then issues the request.
        if (priority == -1) {
            return
        }
        GattErrors.connectionPriorityToString(priority)
        setState(SessionState.REQUEST_CONNECTION_PRIORITY)
        gatt.requestConnectionPriority(priority)
    }

}
