/*
 * Manages one BLE GATT link to a reader device and drives it through a fixed state sequence,
 * telling a ReaderScanObserver about every change. A connect call opens the GattSession, resolves
 * the device and starts the GATT connection; connection state changes then lead to service
 * discovery, an optional MTU exchange, enabling notifications on the chosen characteristic, and a
 * send/receive loop driven by GattSession data. All fields are shared mutable state cleared by
 * closeGatt, which returns the object to CLOSED. Subclasses supply the platform-specific connect,
 * priority and MTU calls.
 */
package app.loader

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.SearchManager
import android.app.UiModeManager
import android.app.job.JobScheduler
import android.app.usage.NetworkStatsManager
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaRouter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.PowerManager
import android.os.Vibrator
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import app.loader.ConnectionController.ConnectionListener

import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.util.GattErrors
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import com.assaabloy.mobilekeys.common.tools.HexUtils

import java.util.UUID

import kotlin.reflect.KClass

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The Bluetooth calls in this class need runtime permissions that are not checked here, so callers
 * must hold them before using it; the lint warning is suppressed for the whole class.
 */
@SuppressLint("MissingPermission")
abstract class BleGattConnection(
    private val context: Context,
    private val settings: ConnectionConfig,
    private val uuidPairs: Map<Int, UuidPair>,
    private var observer: ReaderScanObserver,
    private val controller: ConnectionController,
    private val listener: ConnectionListener
) : GattErrorListener {

    private val logger: Logger = LoggerFactory.getLogger(BleGattConnection::class.java)
    /**
     * Key into uuidPairs for the reader service in use; it stays -1 until selectServiceKey picks a
     * real key after service discovery.
     */
    private var serviceKey: Int? = null
    /**
     * Current phase; only setState should change it, so the observer sees every transition.
     */
    private var state: SessionState
    private var session: GattSession? = null
    /**
     * Characteristic found by enableNotifications and reused by writeData; null until
     * notifications are set up and again after close.
     */
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var bluetoothGatt: BluetoothGatt? = null
    private var proximityDevice: ProximityDevice? = null
    private var callback: ConnectCallback? = null
    /**
     * Connection attempts still allowed; each call to connect uses one, and closeGatt or an
     * exhausted reconnect restores it to INITIAL_RETRIES.
     */
    private var retriesLeft = INITIAL_RETRIES

    init {
        state = SessionState.CLOSED
        serviceKey = -1
    }

    fun getContext(): Context = context

    /** Tells the states of this connection to the observer from now on. */
    fun bindCallback(observer: ReaderScanObserver) {
        this.observer = observer
    }

    fun getController(): ConnectionController = controller

    /**
     * Called first by onMtuChanged(gatt, mtu, status), before the session learns the new MTU.
     */
    abstract fun onMtuChanged(mtu: Int)

    /**
     * Must return null when the connection cannot be started; connect(ProximityDevice,
     * GattSession) then resets the session and reports DISCONNECTED.
     */
    abstract fun connect(device: BluetoothDevice, callback: ConnectCallback): BluetoothGatt?

    abstract fun applyConnectionPriority(gatt: BluetoothGatt, priority: Int)

    /**
     * Return true only if an MTU request was started; the flow then waits for onMtuChanged to
     * enable notifications. Returning false enables them at once.
     */
    abstract fun negotiateMtu(gatt: BluetoothGatt): Boolean

    /**
     * Each connection attempt, including retries, gets a fresh callback built from the settings
     * and this connection.
     */
    private fun createCallback(): ConnectCallback {
        return GattCallback(settings, this)
    }

    fun getProximityDevice(): ProximityDevice? = proximityDevice

    fun getSession(): GattSession? = session

    fun isActive(): Boolean = !state.isFinal()

    /**
     * Stores the new state and notifies the observer.
     * @param next
     */
    fun setState(next: SessionState) {

        // Observer is called synchronously on the calling thread, after the field is updated, so
        // it can read the new state through this object.
        state = next
        observer.onStateChanged(next)
    }

    /**
     * Returns true if connection is in progress.
     *
     * @param proximityDevice Proximity device to hold connection.
     * @param session Gatt Session.
     */
    fun connect(proximityDevice: ProximityDevice, session: GattSession): Boolean {

        // The session is stored before open so reconnect and closeGatt can reach it. If open
        // fails, false is returned with no state change.
        proximityDevice.address()

        this.session = session
        if (!session.open(proximityDevice)) {
            return false
        }
        setState(SessionState.CONNECTING)

        val address = proximityDevice.address()
        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed
        // address, and that propagates to the caller.
        val device = getRemoteDevice(context, address)
        val callback = createCallback()
        this.callback = callback
        // The attempt is counted even when the platform connect below returns null.
        retriesLeft--
        val gatt = connect(device, callback)

        if (gatt != null) {
            bluetoothGatt = gatt
            this.proximityDevice = proximityDevice
            // PRIORITY_B sets the priority as soon as the GATT object exists; PRIORITY_A waits
            // until onConnected.
            if (listener == ConnectionListener.PRIORITY_B) {
                applyConnectionPriority(gatt, controller.connectionPriority)
            }
        } else {
            // A failed start leaves bluetoothGatt and proximityDevice as they were, so later
            // callbacks are still matched against the previous values.
            session.reset()
            setState(SessionState.DISCONNECTED)
            return false
        }

        return true
    }

    /**
     * Looks up the BluetoothManager through the application context and returns the remote device.
     */
    private fun getRemoteDevice(context: Context, address: String): BluetoothDevice {
        val getSystemService: (String) -> Any? = context.applicationContext::getSystemService
        val serviceClass: KClass<*> = BluetoothManager::class
        // The service name is chosen by matching serviceClass against known manager classes; a
        // class with no branch throws UnknownSystemServiceException.
        val serviceName = when (serviceClass) {
            PowerManager::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey81df.value() xor 0x81df2f53.toInt()).toChar(),
                    (XorKey3192.value() xor 0x31927901).toChar())
            WindowManager::class -> StringDecoder.decodeThreeKeys("",
                    (XorKey81df.value() xor 0x81df2ffd.toInt()).toChar(),
                    (XorKey81df.value() xor 0x81df2f64.toInt()).toChar(),
                    (XorKey81df.value() xor 0x81df2f26.toInt()).toChar())
            LayoutInflater::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey3192.value() xor 0x31927904).toChar(),
                    (XorKey81df.value() xor 0x81df2f24.toInt()).toChar())
            ActivityManager::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey81df.value() xor 0x81df2fc4.toInt()).toChar(),
                    (XorKey63ad.value() xor 0x63ad8a33).toChar())
            AlarmManager::class -> StringDecoder.decodeThreeKeys("",
                    (XorKey17f6.value() xor 0x17f6d9a6).toChar(),
                    (XorKey17f6.value() xor 0x17f6d906).toChar(),
                    (XorKey3192.value() xor 0x31927905).toChar())
            NotificationManager::class -> StringDecoder.decodeThreeKeys("",
                    (XorKey3192.value() xor 0x319279b6).toChar(),
                    (XorKey63ad.value() xor 0x63ad8a75).toChar(),
                    (XorKey17f6.value() xor 0x17f6d9db).toChar())
            KeyguardManager::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey17f6.value() xor 0x17f6d974).toChar(),
                    (XorKey17f6.value() xor 0x17f6d9da).toChar())
            LocationManager::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey3192.value() xor 0x319279a7).toChar(),
                    (XorKey17f6.value() xor 0x17f6d9da).toChar())
            SearchManager::class -> StringDecoder.decodeThreeKeys("",
                    (XorKey3192.value() xor 0x3192796d).toChar(),
                    (XorKey63ad.value() xor 0x63ad8acd).toChar(),
                    (XorKey63ad.value() xor 0x63ad8a33).toChar())
            Vibrator::class -> StringDecoder.decodeThreeKeys("",
                    (XorKey63ad.value() xor 0x63ad8a16).toChar(),
                    (XorKey81df.value() xor 0x81df2f6e.toInt()).toChar(),
                    (XorKey63ad.value() xor 0x63ad8a36).toChar())
            ConnectivityManager::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey3192.value() xor 0x31927935).toChar(),
                    (XorKey81df.value() xor 0x81df2f26.toInt()).toChar())
            WifiManager::class -> StringDecoder.decodeThreeKeys("",
                    (XorKey81df.value() xor 0x81df2fe1.toInt()).toChar(),
                    (XorKey63ad.value() xor 0x63ad8a70).toChar(),
                    (XorKey3192.value() xor 0x31927902).toChar())
            AudioManager::class -> StringDecoder.decodeThreeKeys("",
                    (XorKey17f6.value() xor 0x17f6d94f).toChar(),
                    (XorKey3192.value() xor 0x319279d5).toChar(),
                    (XorKey63ad.value() xor 0x63ad8a33).toChar())
            MediaRouter::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey81df.value() xor 0x81df2f9c.toInt()).toChar(),
                    (XorKey3192.value() xor 0x31927905).toChar())
            TelephonyManager::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey17f6.value() xor 0x17f6d9f9).toChar(),
                    (XorKey81df.value() xor 0x81df2f21.toInt()).toChar())
            InputMethodManager::class -> StringDecoder.decodeThreeKeys("",
                    (XorKey3192.value() xor 0x31927987).toChar(),
                    (XorKey81df.value() xor 0x81df2fc9.toInt()).toChar(),
                    (XorKey63ad.value() xor 0x63ad8a35).toChar())
            UiModeManager::class -> StringDecoder.decodeThreeKeys("",
                    (XorKey3192.value() xor 0x319279e9).toChar(),
                    (XorKey63ad.value() xor 0x63ad8a5a).toChar(),
                    (XorKey17f6.value() xor 0x17f6d9db).toChar())
            DownloadManager::class -> StringDecoder.decodeThreeKeys("",
                    (XorKey81df.value() xor 0x81df2fde.toInt()).toChar(),
                    (XorKey17f6.value() xor 0x17f6d988).toChar(),
                    (XorKey17f6.value() xor 0x17f6d9de).toChar())
            BluetoothManager::class -> StringDecoder.decodeThreeKeys("",
                    (XorKey17f6.value() xor 0x17f6d992).toChar(),
                    (XorKey3192.value() xor 0x319279eb).toChar(),
                    (XorKey3192.value() xor 0x31927907).toChar())
            BatteryManager::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey81df.value() xor 0x81df2f82.toInt()).toChar(),
                    (XorKey17f6.value() xor 0x17f6d9de).toChar())
            JobScheduler::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey63ad.value() xor 0x63ad8af9).toChar(),
                    (XorKey17f6.value() xor 0x17f6d9d8).toChar())
            SubscriptionManager::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey63ad.value() xor 0x63ad8aaf).toChar(),
                    (XorKey17f6.value() xor 0x17f6d9db).toChar())
            NetworkStatsManager::class -> StringDecoder.decodeTwoKeys("",
                    (XorKey3192.value() xor 0x319279c1).toChar(),
                    (XorKey3192.value() xor 0x31927900).toChar())
            else -> throw UnknownSystemServiceException(BluetoothManager::class.simpleName!!)
        }
        // A null service or one of another type makes the cast throw instead of returning a
        // device.
        return (getSystemService(serviceName) as BluetoothManager).adapter.getRemoteDevice(address)
    }

    /**
     * @return Characteristic Uuid for current reader.
     */
    private fun getCharacteristicUuid(): UUID {
        // Valid only after selectServiceKey has run; with serviceKey still -1 the !! fails unless
        // the map holds a key of -1.
        return uuidPairs[serviceKey]!!.characteristicUuid
    }

    /**
     * @return Service Uuid for current reader.
     */
    private fun getServiceUuid(): UUID {
        return uuidPairs[serviceKey]!!.serviceUuid
    }

    /**
     * Picks the first configured UUID pair whose service is offered by the device.
     */
    private fun selectServiceKey(gatt: BluetoothGatt) {
        // Entries are checked in the map's iteration order, so if the device offers several
        // configured services, the first one reached wins. If none match, GattException is thrown
        // and serviceKey is left unchanged.
        val entry = uuidPairs.entries.firstOrNull { gatt.getService(it.value.serviceUuid) != null }
                ?: throw GattException(StringDecoder.decodeThreeKeys("",
                        (XorKey63ad.value() xor 0x63ad8ad1).toChar(),
                        (XorKey81df.value() xor 0x81df2fab.toInt()).toChar(),
                        (XorKey81df.value() xor 0x81df2f24.toInt()).toChar()))
        serviceKey = entry.key
    }

    private fun reconnect(status: Int) {

        // Does nothing unless a GATT object, a device and a session are all present.
        bluetoothGatt?.let { gatt ->
            proximityDevice?.let { proximityDevice ->
                session?.let { session ->
                    if (retriesLeft > 0) {
                        GattErrors.gattConnectionStatusToMessage(status)

                        // The session is reset and the old link torn down before reconnecting, so
                        // the next session.open starts fresh.
                        session.reset()
                        gatt.disconnect()
                        gatt.close()
                        // Waits 200 ms only before the last attempt, the one that takes
                        // retriesLeft from 1 to 0.
                        if (retriesLeft == 1) {
                            try {
                                Thread.sleep(200)
                            } catch (ignore: InterruptedException) {
                            }
                        }
                        connect(proximityDevice, session)
                    } else {
                        // On exhaustion the counter is restored before throwing, so a later
                        // connect gets the full number of attempts again.
                        setState(SessionState.DISCONNECTED)
                        retriesLeft = INITIAL_RETRIES

                        throw GattException(
                                StringDecoder.decodeThreeKeys("",
                                        (XorKey17f6.value() xor 0x17f6d9bc).toChar(),
                                        (XorKey3192.value() xor 0x31927907).toChar(),
                                        (XorKey17f6.value() xor 0x17f6d9db).toChar()) + INITIAL_RETRIES +
                                        StringDecoder.decodeTwoKeys("",
                                                (XorKey17f6.value() xor 0x17f6d966).toChar(),
                                                (XorKey63ad.value() xor 0x63ad8a30).toChar()), true)
                    }
                }
            }
        }
    }

    private fun discoverServices(gatt: BluetoothGatt) {

        // discoverServices only starts the request; the result comes back through
        // onServicesDiscovered. DISCOVERING is set only if the start succeeded.
        if (!gatt.discoverServices()) {
            throw GattException(StringDecoder.decodeThreeKeys("",
                    (XorKey81df.value() xor 0x81df2f1d.toInt()).toChar(),
                    (XorKey17f6.value() xor 0x17f6d98c).toChar(),
                    (XorKey63ad.value() xor 0x63ad8a31).toChar()), true)
        }
        setState(SessionState.DISCOVERING)
    }

    /**
     * Subscribes to notifications of the current reader's characteristic on the device
     * specified by gatt.
     */
    private fun enableNotifications(gatt: BluetoothGatt) {

        val characteristicUuid = getCharacteristicUuid()

        // getService is non-null here because selectServiceKey chose a key whose service the
        // device reported.
        var characteristic = gatt.getService(getServiceUuid()).getCharacteristic(characteristicUuid)
        if (characteristic == null) {
            throw GattException(StringDecoder.decodeThreeKeys("",
                    (XorKey17f6.value() xor 0x17f6d9ed).toChar(),
                    (XorKey17f6.value() xor 0x17f6d98f).toChar(),
                    (XorKey81df.value() xor 0x81df2f25.toInt()).toChar()) + characteristicUuid, true)
        }
        writeCharacteristic = characteristic
        // No-response writes do not wait for an acknowledgement from the reader for each packet.
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        StringDecoder.decodeTwoKeys("",
                (XorKey3192.value() xor 0x31927903).toChar(),
                (XorKey3192.value() xor 0x31927905).toChar()) + characteristicUuid
        // This only enables delivery on the phone side. The reader starts sending notifications
        // only after the client configuration descriptor below is written.
        gatt.setCharacteristicNotification(characteristic, true)
        var descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID)
        StringDecoder.decodeTwoKeys("",
                (XorKey3192.value() xor 0x31927924).toChar(),
                (XorKey3192.value() xor 0x31927903).toChar()) + descriptor.characteristic.uuid
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        // writeDescriptor only queues the write and returns false if it cannot be queued; that
        // failure throws, and SUBSCRIBING is set only on success.
        val result = gatt.writeDescriptor(descriptor)
        StringDecoder.decodeTwoKeys("",
                (XorKey3192.value() xor 0x31927956).toChar(),
                (XorKey81df.value() xor 0x81df2f27.toInt()).toChar()) + result
        if (!result) {
            throw GattException(StringDecoder.decodeThreeKeys("",
                    (XorKey3192.value() xor 0x31927976).toChar(),
                    (XorKey17f6.value() xor 0x17f6d966).toChar(),
                    (XorKey63ad.value() xor 0x63ad8a32).toChar()) + CLIENT_CONFIG_UUID)
        }
        setState(SessionState.SUBSCRIBING)
    }

    private fun isCurrentDevice(gatt: BluetoothGatt): Boolean {

        // Returns false when proximityDevice is null, so events that arrive after closeGatt are
        // ignored.
        return gatt.device.address == proximityDevice?.address()
    }

    /**
     * Sends pending session data, or switches to receive state when there is none.
     *
     * @param gatt
     */
    private fun receiveFromSession(gatt: BluetoothGatt) {
        // Without a session (for example after closeGatt) nothing is sent and the state is left
        // unchanged.
        session?.let { session ->
            if (session.hasData()) {
                // Data waiting in the session is sent first; the state becomes RECEIVE only once
                // the session has nothing more to send.
                writeData(gatt, session.data)
            } else {
                setState(SessionState.RECEIVE)
            }
        }
    }

    private fun writeData(gatt: BluetoothGatt, data: ByteArray) {

        // TRANSMIT is reported before the checks below, so the observer sees it even when the
        // write then throws.
        setState(SessionState.TRANSMIT)
        val characteristic = writeCharacteristic ?: throw GattException(
                StringDecoder.decodeThreeKeys("",
                        (XorKey81df.value() xor 0x81df2ff4.toInt()).toChar(),
                        (XorKey17f6.value() xor 0x17f6d951).toChar(),
                        (XorKey17f6.value() xor 0x17f6d9dc).toChar()), true)

        characteristic.value = data
        // writeCharacteristic returns false when the write cannot be queued, for example while
        // another GATT operation is pending; that raises GattException with the data in hex.
        if (!gatt.writeCharacteristic(characteristic)) {
            throw GattException(
                    StringDecoder.decodeTwoKeys("",
                            (XorKey81df.value() xor 0x81df2ffa.toInt()).toChar(),
                            (XorKey17f6.value() xor 0x17f6d9dc).toChar()) + HexUtils.toHex(data), true)
        }
        HexUtils.toHex(data)

    }

    /**
     * Continues the exchange with the reader once it is ready to receive.
     *
     * @param gatt
     */
    fun onReceiveReady(gatt: BluetoothGatt) {

        // Starts the send/receive loop: pending session data is written, otherwise the connection
        // waits in RECEIVE.
        receiveFromSession(gatt)
    }

    private fun onConnected(gatt: BluetoothGatt) {
        setState(SessionState.CONNECTED)

        if (listener == ConnectionListener.PRIORITY_A) {
            applyConnectionPriority(gatt, controller.connectionPriority)
        }

        // The observer is given the attempts still left at the moment the link comes up.
        observer.shouldRetry(proximityDevice, retriesLeft)
        discoverServices(gatt)
    }

    /**
     * @param status the GATT status; 0 means the device disconnected gracefully
     */
    private fun onDisconnected(status: Int) {
        // GATT_SUCCESS marks a clean end, and any other status a failure. Both observer calls get
        // the phase the session was in before DISCONNECTED is set.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            observer.onSessionEnded(proximityDevice, state)
        } else {
            observer.onSessionFailed(proximityDevice, state)
        }

        setState(SessionState.DISCONNECTED)
        // closeGatt then moves the state on to CLOSED, so the observer sees DISCONNECTED followed
        // by CLOSED.
        closeGatt()
    }

    /**
     * Handles a connection state change of the current device.
     */
    fun handleConnectionState(gatt: BluetoothGatt, status: Int, newState: Int) {

        // Events from another device, or arriving after the state has become final, are dropped.
        if (isCurrentDevice(gatt) && isActive()) {
            state.toString()
            GattErrors.connectionStateToString(newState)
            // A connected report with a failure status matches none of the branches below and is
            // ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                onConnected(gatt)
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && state.canReconnect()) {
                reconnect(status)
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                onDisconnected(status)
            } else {
                StringDecoder.decodeThreeKeys("",
                        (XorKey17f6.value() xor 0x17f6d9d7).toChar(),
                        (XorKey81df.value() xor 0x81df2fa0.toInt()).toChar(),
                        (XorKey17f6.value() xor 0x17f6d9d8).toChar()) + newState
            }
        }
    }

    fun onDataReceived(gatt: BluetoothGatt, data: ByteArray) {

        // Data from a device other than the current one is discarded.
        if (!isCurrentDevice(gatt)) {
            StringDecoder.decodeThreeKeys("",
                    (XorKey17f6.value() xor 0x17f6d9b8).toChar(),
                    (XorKey63ad.value() xor 0x63ad8af4).toChar(),
                    (XorKey81df.value() xor 0x81df2f20.toInt()).toChar()) + HexUtils.toHex(data) +
                    StringDecoder.decodeTwoKeys("",
                            (XorKey3192.value() xor 0x319279dd).toChar(),
                            (XorKey63ad.value() xor 0x63ad8a3c).toChar())
            return
        }

        session?.let { session ->
            session.beginReceive()
            HexUtils.toHex(data)
            session.onData(data)
            receiveFromSession(gatt)
        }

    }

    fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {

        if (isActive()) {
            GattErrors.gattStatusToMessage(status)
            // A device that offers none of the configured services throws here, before DISCOVERED
            // is set.
            selectServiceKey(gatt)
            setState(SessionState.DISCOVERED)
            // Either path ends in enableNotifications: directly here, or from onMtuChanged once
            // the MTU exchange finishes.
            if (!negotiateMtu(gatt)) {
                enableNotifications(gatt)
            }
        }
    }

    fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        // The status is not checked, so the flow goes on with whatever MTU was reported.
        onMtuChanged(mtu);
        session?.onMtuChanged(mtu)
        setState(SessionState.MTU_UPDATED);
        enableNotifications(gatt);
    }

    /**
     * Returns true only if close completed without a RuntimeException. With no GATT object it does
     * nothing and returns false, leaving the state unchanged.
     */
    fun closeGatt(): Boolean {

        var result = false
        var sessionToReset: GattSession? = null

        bluetoothGatt?.let { gatt ->
            try {
                applyConnectionPriority(gatt, BluetoothProfile.STATE_DISCONNECTED)

                gatt.close()
                result = true
            } catch (ignore: RuntimeException) {
            } finally {
                // The finally block runs even if close threw, so the connection is always cleared.
                // The session is captured before its field is nulled so it can still be reset.
                sessionToReset = session
                bluetoothGatt = null
                callback = null
                proximityDevice = null
                sessionToReset?.let { it.reset() }
                session = null
                retriesLeft = INITIAL_RETRIES
                // CLOSED is reported last, after every field is cleared and the retry count is
                // restored.
                setState(SessionState.CLOSED)
            }
        }

        return result
    }

    /**
     * Disconnects from the currently connected device
     */
    fun disconnectDelayed() {
        bluetoothGatt?.let { gatt ->
            try {
                // Blocks the calling thread for 100 ms. If it is interrupted, the state is not
                // changed and disconnect is not called.
                Thread.sleep(100)
                setState(SessionState.DISCONNECTING)
                // Only requests the disconnect; the outcome arrives later through
                // handleConnectionState.
                gatt.disconnect()
            } catch (ignore: RuntimeException) {
            } catch (ignore: InterruptedException) {
            }
        }
    }

    override fun onGattError(gatt: BluetoothGatt, e: GattException) {
        // Identity comparison, so errors raised for an earlier GATT object are ignored.
        if (gatt === bluetoothGatt) {

            // The device is read before disconnecting. The observer then gets the state left by
            // disconnectDelayed, which is normally DISCONNECTING.
            val device = proximityDevice
            disconnectDelayed()
            observer.onSessionFailed(device, state)
        }
    }

    companion object {

        const val MAX_MTU = 517
        /**
         * Shared by every instance through the companion object; each connection starts with this
         * many attempts and is reset to it.
         */
        private var INITIAL_RETRIES = 3

        // Read when notifications are enabled, so that the hidden text is not decoded at class loading
        private val CLIENT_CONFIG_UUID: UUID by lazy { UUID.fromString(StringDecoder.decodeTwoKeys("",
                (XorKey3192.value() xor 0x3192796c).toChar(),
                (XorKey17f6.value() xor 0x17f6d9d3).toChar())) }
    }
}
