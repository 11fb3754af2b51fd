package app.loader

/** Runs when the scan service's work queue has shut down: notes it in the trace. */
class ServiceStopCallback(private val executor: TaskExecutor) : Runnable {
    override fun run() {
        // The trace shows the executor by its toString.
        TraceLog.shared().record("scan work queue stopped: " + executor)
    }
}
