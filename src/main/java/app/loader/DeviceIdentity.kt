package app.loader

/**
 * What a device's advertisement says about it: its name and its flags (bit 0: takes
 * connections, bit 1: opens over the network, bit 2: enhanced tap, bit 3: prefers NFC tap).
 */
class DeviceIdentity(private val deviceName: String?, private val flags: Int) {

    fun value(): String? = deviceName

    fun getName(): String? = deviceName

    /**
     * Bit 0 of the flags is the connectable bit; for example, flags 0x05 give a connectable device
     * with enhanced tap.
     */
    fun advertisingParams(): AdvertisingParams = AdvertisingParams(flags and 0x01 != 0)

    /**
     * True when any bit of flag is set, so a mask of several bits matches if just one of them is
     * set.
     */
    fun hasFlag(flag: Int): Boolean = flags and flag != 0

    class AdvertisingParams(val isConnectable: Boolean)

    companion object {
        const val NETWORK_SUPPORTED = 0x02
        const val ENHANCED_TAP = 0x04
        const val NFC_TAP_PREFERRED = 0x08
    }
}
