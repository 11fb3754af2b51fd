package app.loader

import android.bluetooth.BluetoothGattService
import java.util.concurrent.Semaphore

class ServiceDiscoveryCallback(
    val scanCandidateBus: Semaphore
) : (Int, BluetoothGattService) -> Unit {
    
    override fun invoke(code: Int, arg: BluetoothGattService) {
        onServiceDiscovered(code, arg)
    }

    fun onServiceDiscovered(siteId: Int, uuidCandidate: BluetoothGattService) {
        scanCandidateBus.release()
    }
}
