package app.loader

import java.util.Collections
import org.slf4j.LoggerFactory

/**
 * Thread-safe cache of scanned devices keyed by address.
 * Devices not seen within the scan timeout are evicted by a periodic cleanup job.
 */
abstract class DeviceCache<T : ProximityDevice> internal constructor(private val config: ScanOptions,
                                                                     connectionConfig: ConnectionConfig,
                                                                     private val listener: DeviceListener,
                                                                     private val notifier: EventDispatcher) {
    private val log = LoggerFactory.getLogger(DeviceCache::class.java)
    private var connectableCount = 0

    private val sortedValues: List<T> @Synchronized get() = devices.values.sortedByDescending { it.rssiTracker.rssi() }

    /** Returns all devices, sorted descending by RSSI. */
    val sortedDevices: List<T>
        get() = sortedValues

    private val devices = Collections.synchronizedMap(LinkedHashMap<String, T>())
    private val expiryTask = ExpiryTask(devices, ::evictExpired)
    private val cleanupTimer = RestartTimer(connectionConfig, expiryTask, config.scanCleanupInterval())
    private val vendorData = VendorData(config.defaultAdvertisementVendorData())


    /**
     * Adds the device if new, updates it if already known, then notifies via [listener].
     *
     * @param info  scan result; its address is used as the cache key and its vendor key
     *              resolves the [DeviceIdentity]
     */
    @Synchronized
    fun addOrUpdate(info: ScanResultInfo): T {
        val emptyBefore = devices.isEmpty()
        val address = info.address()
        val vendorKey = info.vendorKey()
        val identity = vendorData.lookup(vendorKey)
        var device = devices[address]
        val isNew = device == null
        if (device == null) {
            device = createDevice(address, identity)
            if (device.identity.advertisingParams().isConnectable) {
                connectableCount++
            }
            devices[address] = device
        } else {
            val oldConnectable = device.identity.advertisingParams().isConnectable
            val newConnectable = identity.advertisingParams().isConnectable
            if (oldConnectable != newConnectable) {
                if (newConnectable) {
                    connectableCount++
                } else if (oldConnectable) {
                    connectableCount--
                }
            }
        }
        device.configure(info, identity, config.rssiSensitivity())
        if (emptyBefore) {
            notifier.onFirstDevice()
        }
        if (connectableCount > 0) {
            notifier.onHasDevices()
        } else {
            notifier.onNoDevices()
        }
        val updated = refresh(device)
        if (isNew) {
            listener.onDeviceAdded(updated)
        } else {
            listener.onDeviceUpdated(updated)
        }
        return updated
    }


    abstract fun refresh(device: T): T
    abstract fun createDevice(address: String, identity: DeviceIdentity): T

    /** Removes all entries and resets the connectable device counter. */
    @Synchronized
    open fun clear() {
        devices.clear()
        connectableCount = 0
    }

    /** Returns the first device whose address matches [address] (case-insensitive), or null. */
    @Synchronized
    fun findByAddress(address: String): T? =
        devices.values.firstOrNull { it.address().equals(address, ignoreCase = true) }

    /** Stops and restarts the expiry background job. */
    open fun restartCleanup() {
        cleanupTimer.stop()
        startCleanup()
    }

    /** Starts the background cleanup job. */
    private fun startCleanup() {
        cleanupTimer.start()
    }

    /** Stops the background cleanup job. */
    open fun stopCleanup() {
        cleanupTimer.stop()
    }

    @Synchronized
    internal fun evictExpired(now: Long) {
        val hadDevices = devices.isNotEmpty()
        val oldEnough = now - config.scanTimeout()

        devices.entries.removeAll { (_, device) ->
            if (oldEnough > device.rssiTracker.lastSeen()) {
                if (device.identity.advertisingParams().isConnectable) {
                    connectableCount--
                    if (connectableCount < 1) {
                        notifier.onNoDevices()
                    }
                }
                listener.onDeviceRemoved(refresh(device))
                true
            } else false
        }

        if (devices.isEmpty() && hadDevices) {
            notifier.onBecameEmpty()
        }
    }
}
