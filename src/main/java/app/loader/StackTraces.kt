package app.loader

import java.io.PrintWriter
import java.io.StringWriter

fun stackTraceToString(e: Throwable): String {
    val sw = StringWriter()
    e.printStackTrace(PrintWriter(sw))
    return sw.toString()
}
