package app.loader

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs background work of the network reader openings, one task at a time. */
object NetworkOpeningExecutor {
    /**
     * A single thread runs tasks one at a time in submission order. It is never shut down here.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun submit(task: Runnable) {
        executor.execute(task)
    }
}
