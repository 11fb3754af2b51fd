package app.loader

/**
 * Told when the device cache gains, updates or drops a device.
 */
interface DeviceListener {
    fun onDeviceAdded(device: ProximityDevice)

    /**
     * Called for a device already in the cache whose details changed.
     */
    fun onDeviceUpdated(device: ProximityDevice)

    fun onDeviceRemoved(device: ProximityDevice)
}
