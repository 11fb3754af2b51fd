package app.loader

import com.assaabloy.mobilekeys.api.ble.Device

/** Connections to readers that were requested and not made yet, by reader address. */
object PendingConnections {
    private val pending: MutableSet<String> = HashSet()

    /** Forgets the pending connection to the device, if any. */
    @JvmStatic
    @Synchronized
    fun cancel(device: Device?) {
        // A null device, or an address that is not pending, leaves the set unchanged.
        device?.let { pending.remove(it.address()) }
    }
}
