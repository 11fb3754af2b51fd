package com.selbevia.origo.api.logger

import android.content.Context
import org.slf4j.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Hands the library logger its settings.
 */
fun interface LoggerCallback {

    fun callback(): Settings

    /**
     * The library logger's settings for an application: statements from info up are written to
     * encrypted files under the app's files directory (at most [fileCountLimit] files of
     * [fileSizeLimit] bytes), not echoed to the console, tagged with the app's label by default.
     */
    open class Settings(private val context: Context) {

        /** A callback handing out these settings. */
        val loggerCallback: LoggerCallback
            get() = LoggerCallback { this }

        fun context(): Context = context

        /** Statements below this level are dropped: level 0 (log) is not written. */
        open fun minLogLevel(): Int = 1

        /** Tag of statements that carry no marker: the application's label. */
        open fun defaultTag(): String = LoggerUtils.applicationLabel(context)

        /** The SLF4J logger of the default tag. */
        fun logger(): Logger = OrigoLoggerFactory().getLogger(defaultTag())

        open fun isLogToFile(): Boolean = true

        open fun formatter(): LogFormatter? = LineFormatter

        /** Makes sure the log directory exists before a statement is written. */
        fun update() {
            // ensureDirectory makes only the last level, so filesDir must already exist. A plain
            // file at that path is replaced.
            LoggerUtils.ensureDirectory(LogWriter.logDirectory(context))
        }

        /**
         * 256 * 1024 = 262144 bytes a file. With 4 files that is about 1 MiB, plus the line that
         * crosses a limit.
         */
        open fun fileSizeLimit(): Long = 256L * 1024L

        open fun fileCountLimit(): Int = 4

        open fun consoleOutput(): Boolean = false

        fun appId(): String = context.packageName
    }

    /** Lines as "time LEVEL/tag: message", times as local date and time with milliseconds. */
    object LineFormatter : LogFormatter {
        /**
         * A null level, tag or message prints as "null".
         */
        override fun format(time: Long, level: String?, tag: String?, message: String?): String =
            "${formatTimestamp(time)} $level/$tag: $message"

        /**
         * A new SimpleDateFormat on each call, since one instance must not be shared across
         * threads. Locale.US keeps the digits ASCII.
         */
        override fun formatTimestamp(time: Long): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(time))
    }
}
