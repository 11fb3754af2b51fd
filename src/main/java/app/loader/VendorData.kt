package app.loader

/**
 * Reads a device's identity from the vendor data of its advertisement: the first byte holds
 * its flags (see [DeviceIdentity]), the rest the device name in UTF-8. Devices advertising no vendor
 * data get the identity of the default data.
 */
class VendorData(private val defaultData: ByteArray?) {

    fun lookup(vendorKey: ByteArray?): DeviceIdentity {
        // Only a null vendorKey falls back to defaultData. An empty vendorKey is used as it is and
        // gives the empty identity.
        val data = vendorKey ?: defaultData
        if (data == null || data.isEmpty()) {
            return DeviceIdentity(null, 0)
        }
        // Example: bytes 0x05 0x41 0x42 give flags 5 and the name "AB". A single byte gives the
        // flags and no name.
        val name = if (data.size > 1) String(data, 1, data.size - 1, Charsets.UTF_8) else null
        return DeviceIdentity(name, data[0].toInt() and 0xFF)
    }
}
