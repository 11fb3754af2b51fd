package app.loader

import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter

/**
 * A reader found by the scan, kept in the device cache; what it supports comes from its
 * advertisement's identity. It has no network address of its own.
 */
class ReaderImpl : ProximityDevice, Reader {

    /**
     * Wall-clock times (ms) of every sighting, in the order they came; read and written only under
     * its own lock.
     */
    private val history = ArrayList<Long>()
    private var lastScanRecord: ByteArray? = null

    constructor(address: String, name: String?, identity: DeviceIdentity) : super(address, name, identity)

    constructor(address: String, name: String?, identity: DeviceIdentity, filter: SignalFilter) :
        super(address, name, identity, filter)

    fun underlyingReader(): ReaderImpl = this

    /** Each sighting is added to the scan history; its scan record is kept. */
    override fun configure(scanResult: ScanResultInfo, identity: DeviceIdentity, sensitivity: RssiSensitivity) {
        super.configure(scanResult, identity, sensitivity)
        // An empty record is kept as null, so getOptionalScanResponseData never returns an empty
        // array.
        lastScanRecord = scanResult.scanRecord.takeIf { it.isNotEmpty() }
        // scanHistory copies under the same lock, so a copy never sees a half-added entry.
        synchronized(history) {
            history.add(System.currentTimeMillis())
        }
    }

    /**
     * A copy, so callers may iterate while new sightings are added.
     */
    override fun scanHistory(): Collection<Long> = synchronized(history) { ArrayList(history) }

    /** The scan record of the last sighting (advertisement and scan response), null when it was empty. */
    override fun getOptionalScanResponseData(): ByteArray? = lastScanRecord

    override fun isNetworkSupported(): Boolean = identity.hasFlag(DeviceIdentity.NETWORK_SUPPORTED)

    override fun networkAddress(): String? = null

    override fun isEnhancedTapSupported(): Boolean = identity.hasFlag(DeviceIdentity.ENHANCED_TAP)

    override fun isNfcTapPreferred(): Boolean = identity.hasFlag(DeviceIdentity.NFC_TAP_PREFERRED)
}
