package app.loader

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * A BLE scanner run on the work queue: it scans while asked to and the radio allows, and passes what
 * it sees to its state tracker. Subclasses start and stop the platform scan.
 */
abstract class BaseScanner(
    protected val applicationContext: Context,
    protected val config: ConnectionConfig,
    private val stateTracker: ScanStateTracker,
    protected val scanConfiguration: ScanOptions
) {
    /**
     * running means scanning is asked for, active that a platform scan runs, readerInRange that a
     * result came in since the last reset.
     */
    private var running = false
    private var active = false
    private var readerInRange = false

    /** Whether a scan should start now. */
    abstract fun shouldScan(): Boolean

    /** Starts the platform scan; false when it did not start. */
    abstract fun startScanning(): Boolean

    abstract fun stopScanning(): Boolean

    abstract fun cancelScan()

    /** Called before a scan starts. */
    open fun onScanStarted() {}

    open fun onResumed() {}

    open fun onPaused() {}

    open fun onConnected() {}

    open fun onDisconnected() {}

    /** Starts scanning on the work queue. */
    fun start() {
        // The flag is set inside the queued task, not at call time, so starts and stops take
        // effect in the order submitted.
        config.submit(Runnable {
            running = true
            if (shouldScan()) {
                begin()
            }
        })
    }

    /** Stops scanning on the work queue. */
    fun stop() {
        config.submit(Runnable {
            running = false
            end()
        })
    }

    /** Stops the scan under way and starts a new one if scanning is still asked for. */
    fun restartScan() {
        // Runs on the caller's thread, not on the work queue.
        end()
        if (shouldScan()) {
            begin()
        }
    }

    private fun begin() {
        // Called even when the platform scan then fails to start.
        onScanStarted()
        active = startScanning()
        if (active) {
            // The tracker hears of a scan only when it really started.
            stateTracker.onScanStarted()
        }
    }

    private fun end() {
        // stopScanning is called only for an active scan, and its result is ignored.
        if (active) {
            stopScanning()
            active = false
        }
    }

    /** Whether scanning is asked for and Bluetooth is on. */
    fun isReady(): Boolean = running && bluetoothAdapter().isEnabled

    /** Whether a platform scan runs. */
    fun isActive(): Boolean = active

    /** Whether scanning is not asked for. */
    fun isIdle(): Boolean = !running

    /**
     * Changes the flag without starting or stopping a scan.
     */
    fun setRunning(running: Boolean) {
        this.running = running
    }

    fun bluetoothAdapter(): BluetoothAdapter =
        (applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** Passes a scan result on; a reader is in range from then on. */
    protected fun handleResult(info: ScanResultInfo) {
        readerInRange = true
        stateTracker.onScanResult(info)
    }

    protected fun handleFailure(errorCode: Int) {
        stateTracker.onScanFailed(errorCode)
    }

    fun isReaderInRange(): Boolean = readerInRange

    fun notifyNoReaders() {
        readerInRange = false
    }

    fun resetTracking() {
        readerInRange = false
    }
}
