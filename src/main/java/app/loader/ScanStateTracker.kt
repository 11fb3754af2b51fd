package app.loader

/** Told by the BLE scanner what it sees and how scanning goes. */
interface ScanStateTracker {
    /**
     * Called once for each advertisement received.
     */
    fun onScanResult(scanResultInfo: ScanResultInfo)
    fun onScanStarted()
    fun onScanFailed(errorCode: Int)
}
