package app.loader

/** How a GATT connection to a reader is tuned once it is up. */
interface ConnectionController {
    /** The connection priority asked of the link (a BluetoothGatt.CONNECTION_PRIORITY_* value). */
    val connectionPriority: Int

    /** When the priority is asked for: at connecting (PRIORITY_B) or once connected (PRIORITY_A). */
    enum class ConnectionListener { PRIORITY_A, PRIORITY_B }
}
