/*
 * A callback that returns one permit to the given semaphore each time it is invoked.
 */
package app.loader

import java.util.concurrent.Semaphore

class PeripheralSemaphoreReleaser(
    val semaphore: Semaphore,
) : () -> Unit {
    override fun invoke() {
        releasePermit()
    }

    fun releasePermit() {
        semaphore.release()
    }
}
