package app.loader

/** Stops what the scan start task set up: the peripheral session and the receivers. */
class ScanStopTask(private val manager: ReaderSessionManager) : Runnable {
    override fun run() {
        // Each part is let go and its field cleared, so a second run finds nothing to stop and a
        // later start begins afresh.
        manager.connectionTask?.cancel()
        manager.connectionTask = null
        manager.bleSession?.shutdown()
        manager.bleSession = null
        manager.connectivityReceiver?.unregister()
        manager.connectivityReceiver = null
        manager.bluetoothReceiver?.unregister()
        manager.bluetoothReceiver = null
        // Marked stopped only after everything is released; the manager is notified last.
        manager.setScanning(false)
        manager.notifyStopped()
    }
}
