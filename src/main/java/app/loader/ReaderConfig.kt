package app.loader

import android.bluetooth.le.AdvertiseSettings
import com.assaabloy.mobilekeys.api.ble.OpeningType

/**
 * The lock service codes a reader session is set up for; as the advertiser's configuration it
 * advertises those codes, connectable, with the platform's balanced settings and no time limit.
 */
class ReaderConfig(val lockServiceCodes: List<Int>) : AdvertiserConfig {
    /** The identity of a reader that connected to the phone: it takes connections, nothing more is known. */
    fun createDeviceInfo(): DeviceIdentity = DeviceIdentity(null, CONNECTABLE)

    /**
     * The list the config was built with, not a copy.
     */
    override fun codes(): List<Int> = lockServiceCodes
    override fun timestamp(): Long = 0L
    override fun hostId(): String? = null
    override fun key(): String? = null
    override fun isEnabled(): Boolean = true
    override fun readerName(): String? = null
    override fun priority(): Int = 0
    /**
     * The lowest possible threshold, so no signal strength falls below it.
     */
    override fun rssiThreshold(): Int = Int.MIN_VALUE
    /**
     * Medium power goes with the balanced mode below.
     */
    override fun txPower(): Int = AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM
    override fun scanMode(): Int = AdvertiseSettings.ADVERTISE_MODE_BALANCED
    override fun siteId(): Int = 0
    override fun readerType(): Int = 0
    override fun battery2(): String? = null
    override fun protocolVersion(): Int = 1
    override fun openMode(): Set<OpeningType> = emptySet()
    override fun bit7(): Boolean = false
    override fun description(): String? = null
    override fun isFlag(): Boolean = false
    override fun isConnectable(): Boolean = true
    override fun address(): String? = null
    override fun retryCount(): Int = 0
    override fun isDefault(): Boolean = true
    /**
     * Zero seconds, which Android's advertise settings take as no time limit.
     */
    override fun timeoutSeconds(): Int = 0

    private companion object {
        /**
         * The only flag set in the identity of a reader that connected.
         */
        const val CONNECTABLE = 0x01
    }
}
