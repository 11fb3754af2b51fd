package app.loader

import java.util.concurrent.Semaphore

class SemaphoreGuardedTask(
    val target: ReaderController,
    val semaphore: Semaphore,
    val permits: Int,
    val action: () -> Unit
) : () -> Unit {
    // Blocks until the permits are available, then runs the action on the main thread.
    override fun invoke() {
        semaphore.acquire(permits)
        target.mainThreadExecutor.execute(GuardedActionRunner(this))
    }
}
