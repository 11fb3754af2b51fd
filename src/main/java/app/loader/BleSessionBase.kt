package app.loader

/** The peripheral BLE session: follows Bluetooth on and off, and ends with the scan. */
interface BleSessionBase {
    fun start()

    fun stop()

    /**
     * Follows Bluetooth turning on and off, apart from start and stop.
     */
    fun setEnabled(enabled: Boolean)

    fun shutdown()
}
