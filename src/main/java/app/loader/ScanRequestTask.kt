package app.loader

/** Restarts the peripheral session, then runs the callback if one was given. */
class ScanRequestTask(
    private val manager: ReaderSessionManager,
    private val onDone: (() -> Unit)?
) : Runnable {
    override fun run() {
        // Without a session nothing is restarted, but the callback still runs.
        manager.bleSession?.let {
            // Stopped before it is started again, so the session never runs twice.
            it.stop()
            it.start()
        }
        onDone?.invoke()
    }
}
