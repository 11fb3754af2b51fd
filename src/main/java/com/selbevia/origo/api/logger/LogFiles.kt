package com.selbevia.origo.api.logger

import java.io.File

/**
 * File and text helpers of the library logger, built on the logger helpers of
 * [OrigoKeysApiFacade].
 */
object LogFiles {

    /** Formats like String.format; a null format gives the helpers' empty text. */
    @JvmStatic
    fun format(format: String?, vararg args: Any?): String = OrigoKeysApiFacade.valueOf(format, *args)

    /**
     * Whether the caller is on the main thread, where a report must not be built because building
     * one waits for the writer.
     */
    @JvmStatic
    fun isReady(): Boolean = OrigoKeysApiFacade.OrigoDeviceEligibilityCallback()

    /** Deletes the files of the log directory. */
    @JvmStatic
    fun setEnabled(dir: File) = OrigoKeysApiFacade.OrigoDeviceEligibilityCallback(dir)

    /** A report listing the files of the directory at path. */
    @JvmStatic
    fun createReport(emailTo: String?, path: String?): Log4oReport =
        OrigoKeysApiFacade.OrigoDeviceEligibilityCallback(emailTo, path)

    /** Orders log files oldest first, by their modification time. */
    @JvmStatic
    @JvmName("access\$3700")
    fun compareByAge(first: File, second: File): Int = first.lastModified().compareTo(second.lastModified())
}
