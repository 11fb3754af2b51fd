package com.selbevia.origo.api.logger

import java.io.File

/**
 * File and text helpers of the library logger, built on the logger helpers of
 * [LoggerUtils].
 */
object LogFiles {

    /** Formats like String.format; a null format gives the helpers' empty text. */
    @JvmStatic
    fun format(format: String?, vararg args: Any?): String = LoggerUtils.format(format, *args)

    /**
     * Whether the caller is on the main thread, where a report must not be built because building
     * one waits for the writer.
     */
    @JvmStatic
    fun isMainThread(): Boolean = LoggerUtils.isMainThread()

    /** Deletes the files of the log directory. */
    @JvmStatic
    fun deleteFiles(dir: File) = LoggerUtils.deleteFiles(dir)

    /** A report listing the files of the directory at path. */
    @JvmStatic
    fun createReport(emailTo: String?, path: String?): Log4oReport =
        LoggerUtils.createReport(emailTo, path)

    /** Orders log files oldest first, by their modification time. */
    @JvmStatic
    fun compareByAge(first: File, second: File): Int = first.lastModified().compareTo(second.lastModified())
}
