package app.loader

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ScanMode
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

/** What the BLE scanner and its reader cache need of a scan configuration. */
interface ScanOptions {
    fun scanMode(): ScanMode?
    fun lockServiceCodeUuids(): Map<Int, UuidPair>
    fun scanFilterBuilder(): ScanFilter.Builder?
    fun scanSettings(): ScanSettings?

    /** How often readers not seen lately are dropped from the cache (ms). */
    fun scanCleanupInterval(): Long

    /** How long a reader stays in the cache without being seen (ms). */
    fun scanTimeout(): Long
    fun rssiSensitivity(): RssiSensitivity
    fun defaultAdvertisementVendorData(): ByteArray?

    companion object {
        /** The options of an app's scan configuration. */
        @JvmStatic
        fun of(configuration: ScanConfiguration): ScanOptions = object : ScanOptions {
            // The scanning parameters are fetched once, when the options are made.
            private val scanning = configuration.readerScanningParams
            // The other values are asked of the configuration at each call, so a change there
            // shows at the next call.
            override fun scanMode() = configuration.scanMode()
            override fun lockServiceCodeUuids(): Map<Int, UuidPair> = configuration.lockServiceCodeUuids()
            override fun scanFilterBuilder() = configuration.scanFilterBuilder()
            override fun scanSettings() = configuration.scanSettings()
            // In ms, as are the timeout and the interval between cleanups.
            override fun scanCleanupInterval() = scanning.scanCleanupIntervalMillis
            override fun scanTimeout() = scanning.scanTimeoutMillis
            override fun rssiSensitivity(): RssiSensitivity = scanning.rssiSensitivity
            override fun defaultAdvertisementVendorData(): ByteArray? = scanning.defaultAdvertisementVendorData
        }
    }
}
