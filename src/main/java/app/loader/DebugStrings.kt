package app.loader

/** Short descriptions of objects for logs. */
object DebugStrings {
    @JvmStatic
    fun describe(value: Any?): String = when (value) {
        // A Throwable shows its class name and message, and a missing message prints as null.
        null -> "null"
        is Throwable -> "${value.javaClass.simpleName}: ${value.message}"
        else -> value.toString()
    }
}
