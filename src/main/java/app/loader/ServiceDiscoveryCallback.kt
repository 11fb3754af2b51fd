/*
 * Wakes a waiting thread when service discovery reports back, because each invocation releases one
 * permit on the shared semaphore.
 */
package app.loader

import android.bluetooth.BluetoothGattService
import java.util.concurrent.Semaphore

class ServiceDiscoveryCallback(
    val semaphore: Semaphore
) : (Int, BluetoothGattService) -> Unit {
    
    override fun invoke(status: Int, service: BluetoothGattService) {
        onServiceDiscovered(status, service)
    }

    /**
     * The permit is released whatever the status says, so a waiter unblocks even on failure.
     */
    fun onServiceDiscovered(status: Int, service: BluetoothGattService) {
        semaphore.release()
    }
}
