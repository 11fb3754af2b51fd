package app.loader

/** Labels of statistics events for log messages. */
object EventLabels {
    /** The event's key followed by its values. */
    @JvmStatic
    fun describe(event: ApiErrorBase): String = event.keyRef.key() + event.values
}
