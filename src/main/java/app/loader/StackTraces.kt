@file:JvmName("StackTraceText")

package app.loader

/** The throwable's stack trace as text. */
fun stackTraceToString(throwable: Throwable): String = throwable.stackTraceToString()

object StackTraces {
    @JvmStatic
    fun stackTraceToString(throwable: Throwable): String = throwable.stackTraceToString()
}
