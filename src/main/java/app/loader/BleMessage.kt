package app.loader

/** A message of the BLE exchange with a reader, named for the session report. */
class BleMessage(private val description: String) {
    /**
     * The description alone makes up the report text.
     */
    override fun toString(): String = description
}
