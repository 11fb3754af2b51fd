package app.loader

/**
 * Runs a job every interval on the scheduler, from start until stop.
 */
class RestartTimer<T>(
    private val scheduler: ConnectionConfig,
    private val job: EventListener<T>,
    private val intervalMs: Long
) {
    private val tick: Runnable = object : Runnable {
        override fun run() {
            job.onEvent(null)
            // The next run is scheduled only after the job returns, so a job that throws stops the
            // timer.
            scheduler.scheduleDelayed(this, intervalMs)
        }
    }

    fun start() {
        // Removed first, so a second start does not leave two chains running.
        scheduler.unregister(tick)
        scheduler.scheduleDelayed(tick, intervalMs)
    }

    fun stop() {
        scheduler.unregister(tick)
    }
}
