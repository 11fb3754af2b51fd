package app.loader

/** The lock service codes a reader session is set up for. */
class ReaderConfig(val lockServiceCodes: List<Int>) {
    /** The identity of a reader that connected to the phone: it takes connections, nothing more is known. */
    fun createDeviceInfo(): DeviceIdentity = DeviceIdentity(null, CONNECTABLE)

    private companion object {
        const val CONNECTABLE = 0x01
    }
}
