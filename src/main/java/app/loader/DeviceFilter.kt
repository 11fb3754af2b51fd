package app.loader

/** Chooses how the GATT link to a reader is set up. */
class DeviceFilter {
    /**
     * When the link asks for its connection priority: once connected, as a link can only change
     * its priority then.
     */
    fun matchDevice(): ConnectionController.ConnectionListener = ConnectionController.ConnectionListener.PRIORITY_A
}
