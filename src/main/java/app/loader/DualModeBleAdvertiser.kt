/*
 * Runs BLE advertising on Android in two modes, one advertisement per configured code in each.
 * Connectable advertisements carry a service UUID and a manufacturer payload. Non-connectable ones
 * are beacon frames and run only when readerConfig.isEnabled() is true. start() keeps one callback
 * per advertisement, and stop() cancels each by that same callback, so stop() must follow the
 * start() whose lists it should clear. The platform advertiser is fetched once and cached,
 * callback results go to the base class notify methods, and restart-timer events call
 * restartAdvertising() when shouldRestart() allows it.
 */
package app.loader

import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.os.ParcelUuid
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.util.AdvertisementErrorCodeUtils
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.mobilekeys.common.tools.StringUtils
import org.slf4j.LoggerFactory
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

class DualModeBleAdvertiser(
    context: Context,
    clientSettings: ConnectionConfig,
    readerConfig: AdvertiserConfig,
    scanOptions: ScanOptions,
    bleAdapterProvider: BleAdapterProvider,
) : ModeSetting(
    clientSettings,
    context,
    readerConfig,
    scanOptions,
    bleAdapterProvider,
), EventListener<Any> {

    /**
     * Null until the first getAdvertiser() call fills it, then reused for every start and stop.
     */
    private var advertiser: BluetoothLeAdvertiser? = null
    /**
     * Replaced on each start; stopAdvertising matches by callback instance, so these exact objects
     * are needed to stop the beacons.
     */
    private var nonConnectableCallbacks: List<AdvertiseCallback> = listOf()
    private var connectableCallbacks: List<AdvertiseCallback> = listOf()
    /**
     * Built with this instance and restartIntervalMs, which is 600000 ms; timer events reach
     * onEvent.
     */
    private val restartTimer = RestartTimer(clientSettings, this, restartIntervalMs)

    private fun startConnectableAdvertising() {
        val readerConfig = this.readerConfig

        // The adapter is renamed only for a non-empty hostId, the same test that decides
        // setIncludeDeviceName below, so any advertised name is the hostId.
        if (!readerConfig.hostId().isNullOrEmpty()) {
            bluetoothManager.adapter.setName(readerConfig.hostId())
        }

        // Each code gets its own advertisement and callback; an empty codes() list starts nothing
        // and leaves connectableCallbacks empty.
        val callbacks = readerConfig.codes().map { code ->
            val advertiseSettings = AdvertiseSettings.Builder()
                .setAdvertiseMode(readerConfig.scanMode())
                .setConnectable(true)
                .setTxPowerLevel(readerConfig.txPower())
                .build()

            // Codes under one siteId map to different service UUIDs, which keeps their
            // advertisements apart.
            val serviceUuid = uuidForIndex(readerConfig.siteId(), code)
            val advertiseData = AdvertiseData.Builder()
                .setIncludeDeviceName(!StringUtils.isEmpty(readerConfig.hostId()))
                .setIncludeTxPowerLevel(true)
                .addServiceUuid(ParcelUuid(serviceUuid))

            val callback = ConnectableCallback()

            // With isFlag the short payload rides in the main packet; otherwise the main packet
            // holds only UUID, name and TX power, and the longer payload goes in the scan
            // response.
            if (readerConfig.isFlag()) {
                val payload = connectablePayload(
                    readerConfig.openMode(),
                    readerConfig.priority(),
                )

                advertiseData.addManufacturerData(readerConfig.readerType(), payload)
                val data = advertiseData.build()
                LOG.debug("Starting BLE advertising, serviceUuid=$serviceUuid, payload=${HexUtils.toHex(payload)}")
                (getAdvertiser() ?: throw NullPointerException()).startAdvertising(
                    advertiseSettings,
                    data,
                    callback
                )
            } else {
                // Shadows the builder; from here the built data is used.
                val advertiseData = advertiseData.build()

                // isFlag() passed here is always false, since this branch runs only when it is
                // false.
                val payload = nonConnectablePayload(
                    readerConfig.openMode(),
                    readerConfig.priority(),
                    readerConfig.protocolVersion(),
                    readerConfig.rssiThreshold(),
                    readerConfig.retryCount(),
                    readerConfig.isDefault(),
                    readerConfig.isConnectable(),
                    readerConfig.isFlag(),
                    readerConfig.bit7(),
                    readerConfig.timeoutSeconds(),
                    readerConfig.scanMode(),
                )
                LOG.debug("Starting BLE advertising, serviceUuid=$serviceUuid, payload=${HexUtils.toHex(payload)}")

                val scanResponse = AdvertiseData.Builder()
                    .addManufacturerData(readerConfig.readerType(), payload)
                    .build()

                (getAdvertiser() ?: throw NullPointerException()).startAdvertising(
                    advertiseSettings,
                    advertiseData,
                    scanResponse,
                    callback
                )
            }

            // Returned so map collects one callback per started advertisement.
            callback
        }

        connectableCallbacks = callbacks
    }

    private fun stopConnectableAdvertising() {
        // With a null advertiser the stop calls are skipped, but the base class is still told the
        // mode stopped.
        for (callback in connectableCallbacks) {
            getAdvertiser()?.stopAdvertising(callback)
        }

        super.stopConnectableMode()
    }

    private fun createBeaconData(readerConfig: AdvertiserConfig, codeId: Int): AdvertiseData {
        // Sized as 1 type byte, 1 length byte, 16 UUID bytes, 4 key bytes and 1 calibration byte;
        // unwritten bytes stay zero, because array() returns the whole backing array.
        val manufacturerSpecificData: ByteBuffer = ByteBuffer.allocate(23)

        manufacturerSpecificData.put(0x02.toByte()) // Beacon identifier
        // 0x15 is 21, the count of bytes after it: 16 + 4 + 1.
        manufacturerSpecificData.put(0x15.toByte()) // length

        // The beacon UUID comes from the reader address and the code, so each code advertises a
        // different beacon UUID.
        val proximityUUID = uuidToBytes(uuidForBeacon(readerConfig.address(), codeId))
        for (b in proximityUUID) {
            manufacturerSpecificData.put(b)
        }

        // First four bytes of the key id
        for (byte in HexUtils.toBytes(readerConfig.key()).take(4)) {
            // The key is hex text; a key under four bytes writes fewer bytes and leaves zeros
            // before the calibration byte.
            manufacturerSpecificData.put(byte)
        }

        // RSSI calibration
        manufacturerSpecificData.put(0xb5.toByte())

        return AdvertiseData.Builder()
            .addManufacturerData(0x4c, manufacturerSpecificData.array()) // manufacturerId - Apple Inc.
            .build()
    }

    /**
     * Mirrors stopConnectableAdvertising for the beacon callbacks.
     */
    private fun stopNonConnectableAdvertising() {
        for (callback in nonConnectableCallbacks) {
            getAdvertiser()?.stopAdvertising(callback)
        }

        super.stopNonConnectableMode()
    }

    /**
     * One instance per connectable advertisement, so each code's success or failure is reported on
     * its own.
     */
    inner class ConnectableCallback : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            notifyConnectableStarted()
            LOG.info("Advertised connectable BLE profile")
        }

        override fun onStartFailure(errorCode: Int) {
            LOG.warn("Connectable BLE profile was not advertised, reason: {}", AdvertisementErrorCodeUtils.asString(errorCode))
            notifyConnectableFailed()
        }
    }

    /**
     * One instance per beacon advertisement, reporting the non-connectable result to the base
     * class.
     */
    inner class NonConnectableCallback : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            notifyNonConnectableStarted()
            LOG.info("Advertised non-connectable BLE profile")
        }

        override fun onStartFailure(errorCode: Int) {
            LOG.warn("Non-connectable BLE profile was not advertised, reason: {}", AdvertisementErrorCodeUtils.asString(errorCode))
            notifyNonConnectableFailed()
        }
    }

    /**
     * When the adapter has no LE advertiser this throws IllegalStateException instead of returning
     * null; after one success the cached instance is kept.
     */
    private fun getAdvertiser(): BluetoothLeAdvertiser? {
        if (advertiser == null) {
            advertiser = bluetoothManager.adapter.bluetoothLeAdvertiser ?: throw IllegalStateException(
                StringCipher.decodeChars(
                    "",
                    (FirstCharKey.value() xor 0x81df2ffc.toInt()).toChar(),
                    (SecondCharKey.value() xor 0x63ad8a59).toChar(),
                    (ThirdCharKey.value() xor 0x31927907).toChar(),
                )
            )
        }

        return advertiser
    }

    private fun startNonConnectableAdvertising() {
        val readerConfig = this.readerConfig
        // Unlike the connectable path, the name is set here without checking for an empty hostId.
        bluetoothManager.adapter.setName(readerConfig.hostId())

        val callbacks = readerConfig.codes().map { code ->
            val advertiseSettings = AdvertiseSettings.Builder()
                .setAdvertiseMode(readerConfig.scanMode())
                .setConnectable(false)
                .setTimeout(60000)
                .setTxPowerLevel(readerConfig.txPower())
                .build()
            val data = createBeaconData(readerConfig, code)
            val callback = NonConnectableCallback()
            (getAdvertiser() ?: throw NullPointerException()).startAdvertising(advertiseSettings, data, callback)

            callback
        }

        nonConnectableCallbacks = callbacks
    }

    /**
     * Reports whether BLE is on through BleSupportHelper.
     */
    override fun isEnabled(): Boolean {
        return BleSupportHelper.isBleEnabled(context, true)
    }

    /**
     * Returns true at once; whether each advertisement really started is reported later through
     * the callbacks.
     */
    override fun start(): Boolean {
        restartTimer.start()

        startConnectableAdvertising()

        if (readerConfig.isEnabled()) {
            startNonConnectableAdvertising()
        }

        return true
    }

    override fun stop(): Boolean {
        restartTimer.stop()

        // Both modes are stopped even if beacons never started; an empty list then only triggers
        // the base stop.
        stopConnectableAdvertising()
        stopNonConnectableAdvertising()

        return true
    }

    /**
     * The event value is ignored; only shouldRestart() decides whether to restart.
     */
    override fun onEvent(event: Any?) {
        if (shouldRestart()) {
            restartAdvertising()
        }
    }

    companion object {
        private val restartIntervalMs: Long = TimeUnit.MINUTES.toMillis(10)

        private val LOG = LoggerFactory.getLogger(DualModeBleAdvertiser::class.java)
    }
}
