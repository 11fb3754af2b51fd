package app.loader

import java.util.concurrent.Semaphore

class SemaphoreGuardedTask(
    val target: ReaderController,
    val semaphore: Semaphore,
    val permits: Int,
    val action: () -> Unit
) : () -> Unit {
    // Blocks until the permits are available, then starts observing.
    override fun invoke() {
        semaphore.acquire(permits)
        target.hceSettings.observe(ReceiverPropertyRefB(this))
    }
}
