package app.loader

/** How a reader is named in the session log. */
object SessionStateFormatter {
    @JvmStatic
    fun describe(device: ProximityDevice?): String = device?.let { "${it.name} (${it.address()})" } ?: "no reader"
}
