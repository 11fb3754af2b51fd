package app.loader

/**
 * Told how the BLE side changes: the reader cache filling and emptying, and the radio, NFC and mode
 * changes the reader controller follows. Each one does nothing unless overridden.
 */
interface EventDispatcher {
    /**
     * The defaults are empty, so a listener overrides only the changes it follows.
     */
    fun onFirstDevice() {}
    fun onHasDevices() {}
    fun onNoDevices() {}
    fun onBecameEmpty() {}
    fun onConnectionChanged() {}
    fun onNfcChanged() {}
    fun onBluetoothChanged() {}
    fun onStateReset() {}
    fun onDualReset() {}

    /** Ends the reader session under way. */
    fun cancelSession() {}
}
