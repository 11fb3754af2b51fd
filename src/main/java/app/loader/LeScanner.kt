/*
 * Runs a Bluetooth LE scan filtered to lock service UUIDs and turns each result into a
 * ScanResultInfo that is passed to handleResult. The lifecycle hooks set isScanRequested and call
 * restartScan. startScanning maps the configured ScanMode and that flag to an Android scan-mode
 * number, builds one ScanFilter per UUID and registers a ScanResultCallback. The callback is kept
 * in activeScanCallback so stopScanning can unregister the same object, while lastScanLevel lets a
 * repeated start at an unchanged mode be skipped. Each result's RSSI is raised by a 0..10 level
 * from a threshold table, and that work is queued through config.submit.
 */
package app.loader

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import com.assaabloy.mobilekeys.api.ble.ScanMode
import java.util.Collections
import java.util.TreeMap
import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class LeScanner(
    applicationContext: Context,
    config: ConnectionConfig,
    stateTracker: ScanStateTracker,
    options: ScanOptions
) : BaseScanner(applicationContext, config, stateTracker, options), EventDispatcher {

  /**
   * Orders results by ascending RSSI, so a batch is processed weakest signal first: -80 sorts
   * before -50.
   */
  object RssiComparator : Comparator<ScanResult> {
    override fun compare(scanResult: ScanResult, other: ScanResult): Int {
      return scanResult.rssi - other.rssi
    }
  }

  /**
   * Set true by onConnected and false by onResumed; it chooses between the two power-saving mode
   * values.
   */
  var isScanRequested = false
    private set
  private var activeScanCallback: ScanCallback? = null
  /**
   * Mode value of the last scan started, compared in startScanning to skip restarting a scan
   * already running in that mode.
   */
  var lastScanLevel = 0
    private set

  companion object {
    private val rssiComparatorInstance: Comparator<ScanResult> = RssiComparator

    // RSSI thresholds (dBm) mapped to signal levels 0..10
    private val rssiLevelTable: TreeMap<Int, Int> =
        TreeMap<Int, Int>().apply {
          this[-43] = 10
          this[-46] = 9
          this[-49] = 8
          this[-52] = 7
          this[-55] = 6
          this[-58] = 5
          this[-61] = 4
          this[-64] = 3
          this[-67] = 2
          this[-70] = 1
          this[Int.MIN_VALUE] = 0
        }

    private val logger: Logger = LoggerFactory.getLogger(LeScanner::class.java)

    /**
     * floorEntry picks the greatest threshold at or below rssi: -50 falls to key -52 and gives 7,
     * -40 gives 10, and -80 reaches Int.MIN_VALUE and gives 0. That sentinel key means a floor
     * entry exists for every Int.
     */
    fun rssiLevel(rssi: Int): Int {
      val lower = rssiLevelTable.floorEntry(rssi) // greatest key at or below rssi
      return lower.value
    }
  }

  /**
   * Clears the request flag before restarting, so the restarted scan uses the lower power-saving
   * value.
   */
  override fun onResumed() {
    isScanRequested = false
    restartScan()
  }

  override fun onPaused() {}

  override fun onConnected() {
    isScanRequested = true
    restartScan()
  }

  override fun onDisconnected() {}

  override fun shouldScan(): Boolean {
    return isReady() && !isActive()
  }

  override fun onScanStarted() {
    stopScanning()
  }

  private fun bluetoothLeScanner(): BluetoothLeScanner? =
      bluetoothAdapter().getBluetoothLeScanner()

  /**
   * Returns values matching the ScanSettings scan modes. Power optimization gives 0 (low power) or
   * 1 (balanced) depending on scanRequested, and performance gives 2 (low latency). A null mode
   * reaches the throw, which startScanning catches, so no scan starts.
   */
  private fun scanModeValue(scanRequested: Boolean): Int {
    val mode = scanConfiguration.scanMode()
    if (mode != null) {
      when (mode) {
        ScanMode.OPTIMIZE_POWER_CONSUMPTION ->
            return if (scanRequested) 1 else 0

        ScanMode.OPTIMIZE_PERFORMANCE -> return 2
      }
    }
    throw UnsupportedOperationException(
        TextDecoder.decodeTwo(
            "",
            (u3c3u3cdu3cdu3c3u3c3u3c3u3c3.ѭ046Dѭ046D046Dѭ046D() xor 0x81df2fc4.toInt()).toChar(),
            (u3c3u3c3u3cdu3c3u3c3u3c3u3c3.ѭѭ046D046Dѭѭ046D() xor 0x17f6d9d8).toChar()))
  }

  /**
   * Open so subclasses can adjust the settings. A report delay of 0 asks for results one at a time
   * rather than batched. This builder is used only when scanConfiguration.scanSettings() returns
   * null.
   */
  open fun scanSettingsBuilder(mode: Int): ScanSettings.Builder {
    return ScanSettings.Builder().setScanMode(mode).setReportDelay(0)
  }

  override fun startScanning(): Boolean {
    var started = false
    try {
      val level = scanModeValue(isScanRequested)
      // Skips a restart when a scan is already running at the same mode; a changed mode, such as 0
      // to 1 after onConnected, falls through and starts a new scan.
      if (isActive() && level == lastScanLevel) return false
      val scanner = bluetoothLeScanner()
      if (scanner != null) {
        val uuids = scanConfiguration.lockServiceCodeUuids()
        uuids.keys
        // One builder is reused, and each build() captures the service UUID set just before it,
        // giving one filter per lock UUID.
        val filterBuilder: ScanFilter.Builder =
            scanConfiguration.scanFilterBuilder() ?: ScanFilter.Builder()
        val filters = ArrayList<ScanFilter>()
        for (uuid in uuids.values) {
          filters.add(filterBuilder.setServiceUuid(ParcelUuid(uuid.serviceUuid)).build())
        }
        val settings =
            scanConfiguration.scanSettings() ?: scanSettingsBuilder(level).build()
        // Kept so stopScanning can pass this same callback object to stopScan, which Android uses
        // to identify the scan.
        val callback = ScanResultCallback().also { activeScanCallback = it }
        scanner.startScan(filters, settings, callback)
        // Recorded only after startScan returns. Any exception leaves lastScanLevel and started
        // unchanged, so the method returns false.
        lastScanLevel = level
        started = true
      }
    } catch (ignored: SecurityException) {
      ignored.message
    } catch (ignored: Exception) {
      ignored.message
    }
    return started
  }

  /**
   * Keeps the callback when no scanner is available, so a later call can still stop it; returns
   * true in every case.
   */
  override fun stopScanning(): Boolean {
    val callback: ScanCallback? = activeScanCallback
    if (callback != null) {
      val scanner = bluetoothLeScanner()
      if (scanner != null) {
        scanner.stopScan(callback)
        activeScanCallback = null
      }
    }
    return true
  }

  override fun cancelScan() {
    stopScanning()
  }

  private inner class ScanResultCallback : ScanCallback() {
    override fun onBatchScanResults(results: List<ScanResult>) {
      logger
      results.size

      // Sorting before submitting queues the weakest results first.
      Collections.sort(results, rssiComparatorInstance)
      for (result in results) {
        config.submit(
            Runnable {
              try {
                  val device = result.device
                  // Same adjustment as in onScanResult: rssi -50 gets level 7, giving -43.
                  val adjustedRssi = result.rssi + rssiLevel(result.rssi)
                  val info = ScanResultInfo.create(
                      device.address,
                      adjustedRssi,
                      result.scanRecord!!.bytes,
                      result.timestampNanos / 1000000
                  )
                  handleResult(info)
                  info.summary()
              } catch (e: SecurityException) {
                logger
                e.message
              }
            })
      }
    }

    override fun onScanResult(callbackType: Int, scanResult: ScanResult) {
      // Handling is queued through config.submit rather than done inside the callback.
      config.submit(
          Runnable {
            try {
                val device0 = scanResult.device
                val rssiAdjustment = rssiLevel(scanResult.rssi)
                val deviceAddress = device0.address
                val adjustedSignal = scanResult.rssi + rssiAdjustment
                val payload = scanResult.scanRecord!!.bytes
                val timestampMs = scanResult.timestampNanos / 1000000
                val info = ScanResultInfo.create(deviceAddress, adjustedSignal, payload, timestampMs)
                handleResult(info)
                info.summary()
            } catch (e: SecurityException) {
              logger
              e.message
            }
          })
    }

    override fun onScanFailed(errorCode: Int) {
      logger
      Integer.valueOf(errorCode)
      // A failed scan triggers restartScan instead of being reported further.
      restartScan()
    }
  }
}
