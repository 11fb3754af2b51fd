package app.loader

/** Tries again to start scanning, with one retry fewer left. */
class RetryScanningRunnable(
    private val controller: ReaderConnectionControllerImpl,
    private val remainingRetries: Int
) : Runnable {
    override fun run() {
        // Counted down here, so the controller is told how many retries remain after this one.
        controller.retryStartScanning(remainingRetries - 1)
    }
}
