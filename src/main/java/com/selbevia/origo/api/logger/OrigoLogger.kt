package com.selbevia.origo.api.logger

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.strings.ShiftDecoderState
import com.cipher.strings.TableDecoderState
import com.selbevia.origo.api.sds.OrigoSecuredDataStorage
import com.selbevia.origo.api.sds.SdsKeyGenerator
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Logger used for Origo library
 */
class OrigoLogger private constructor() {

    companion object {
        // settings of the string decoders below
        private val useChars: Boolean = true
        private val charTable: CharArray = CharArray(0)
        private val useBytes: Boolean = true
        private val tableKey: Int = 275
        private val shift: Int = 142

        private val instance: OrigoLogger = OrigoLogger()

        // shared preferences key under which the enabled state is stored
        private val stateKey: String

        init {
            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeString(229 - (Process.myPid() shr 22), true, "", 26 - MotionEvent.axisFromString(""),
                10 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1), out)
            stateKey = (out[0] as String).intern()
        }

        @Volatile
        private var loggingEnabled: Boolean = false

        @Volatile
        private var callbackHolder: LoggerCallback? = null

        private var lastStateLoad: Long = 0

        /**
         * Enable logging.
         *
         * @param enabled set true to enable logging
         */
        @JvmStatic
        fun setEnabled(enabled: Boolean) {
            if (loggingEnabled == enabled) return

            loggingEnabled = enabled

            if (!loggingEnabled) {

                val path: String? = callbackHolder?.callback()?.context()?.filesDir?.absolutePath

                val uptime = SystemClock.uptimeMillis()
                val suffix = arrayOfNulls<Any>(1)
                decodeString((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 244, false, "",
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 18, 1 - Color.red(0), suffix)
                LogFiles.deleteFiles(File(path + (suffix[0] as String).intern()))

                // deletes the log files once more after a delay
                Thread { deleteFilesLater() }.start()

            } else {

                val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                val keyName = arrayOfNulls<Any>(1)
                decodeString((if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 220, true, "",
                    TextUtils.indexOf("", '0', 0) + 11, 4 - ImageFormat.getBitsPerPixel(0), keyName)
                var logKey: ByteArray? =
                    OrigoSecuredDataStorage.readBytes((keyName[0] as String).intern())
                if (logKey == null || logKey.isEmpty()) {
                    // no stored key yet: create one and store it
                    logKey = SdsKeyGenerator.generateKey()
                    val saveName = arrayOfNulls<Any>(1)
                    decodeString((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 219, true, "",
                        10 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        5 - (ViewConfiguration.getEdgeSlop() shr 16), saveName)
                    OrigoSecuredDataStorage.writeBytes((saveName[0] as String).intern(), logKey)
                }

                if (logKey == null) {
                    val message = arrayOfNulls<Any>(1)
                    decodeTable(null, null, "", 127 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), message)
                    throw IllegalStateException((message[0] as String).intern())
                }

                val writer = LogWriter.getInstance()
                writer.setKey(logKey)

                val path: String? = callbackHolder?.callback()?.context()?.filesDir?.absolutePath

                val suffix = arrayOfNulls<Any>(1)
                decodeTable(null, null, "", (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 127, suffix)
                LogFiles.deleteFiles(File(path + (suffix[0] as String).intern()))

            }

            loggingEnabled = enabled
        }

        /**
         * use this method to check if Logger is enabled.
         *
         * @return true or false
         */
        @JvmStatic
        fun isEnabled(): Boolean = loggingEnabled

        /**
         * initialize the logger with this method
         * @param context the context the logger settings are created with
         */
        @JvmStatic
        fun initialize(context: Context) {
            setCallback(LoggerCallback.Settings(context).loggerCallback)
        }

        /**
         * Set Logger callback
         *
         * @param callback work with this callback
         */
        @JvmStatic
        fun setCallback(callback: LoggerCallback?) {
            callbackHolder = callback
        }

        /**
         * Waits two minutes and, if logging is still disabled, deletes the log files again.
         */
        private fun deleteFilesLater() {
            Thread.sleep(120000)
            if (!loggingEnabled) {
                val path: String? = callbackHolder?.callback()?.context()?.filesDir?.absolutePath
                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val suffix = arrayOfNulls<Any>(1)
                decodeTable(null, null, "", (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 126, suffix)
                LogFiles.deleteFiles(File(path + (suffix[0] as String).intern()))
            }

        }

        /**
         * log statement at the lowest level (0)
         *
         * @param marker  marker of the log statement
         * @param msg     message string
         * @param throwable     optional exception to printed with logs
         */
        @JvmStatic
        fun log(marker: LogMarker?, msg: String?, throwable: Throwable?) {
            var message = LogFiles.format(msg)
            val sb = StringBuilder(message)
            if (throwable != null) {
                val stackTrace: String = Log.getStackTraceString(throwable)
                sb.append(stackTrace)
            }
            message = sb.toString()
            logAtLevel(0, marker, message)
        }

        /**
         * log statement at the lowest level (0)
         *
         * @param marker  marker of the log statement
         * @param msg  standard format string, like in String.format()
         * @param formatArgs    arguments to substitute into the format string
         */
        @JvmStatic
        fun log(marker: LogMarker?, msg: String?, vararg formatArgs: Any?) =
            logAtLevel(0, marker,
                LogFiles.format(msg, *Arrays.copyOf(formatArgs, formatArgs.size)))

        /**
         * info log statement (level 1)
         *
         * @param marker  marker of the log statement
         * @param msg     message string
         * @param throwable     optional exception to printed with logs
         */
        @JvmStatic
        fun info(marker: LogMarker?, msg: String?, throwable: Throwable?) {
            var message = LogFiles.format(msg)
            val sb = StringBuilder(message)
            if (throwable != null) {
                val stackTrace: String = Log.getStackTraceString(throwable)
                sb.append(stackTrace)
            }
            message = sb.toString()
            logAtLevel(1, marker, message)
        }

        /**
         * info log statement (level 1)
         *
         * @param marker  marker of the log statement
         * @param format  standard format string, like in String.format()
         * @param args    arguments to substitute into the format string
         */
        @JvmStatic
        fun info(marker: LogMarker?, format: String?, vararg args: Any?) =
            logAtLevel(1, marker,
                LogFiles.format(format, *Arrays.copyOf(args, args.size)))

        /**
         * warn log statement
         *
         * @param marker  marker of the log statement
         * @param msg     message string
         * @param throwable     optional exception to printed with logs
         */
        @JvmStatic
        fun warn(marker: LogMarker?, msg: String?, throwable: Throwable?) {
            var message = LogFiles.format(msg)
            val sb = StringBuilder(message)
            if (throwable != null) {
                val stackTrace: String = Log.getStackTraceString(throwable)
                sb.append(stackTrace)
            }
            message = sb.toString()
            logAtLevel(2, marker,
                message)
        }

        /**
         * warn log statement.
         *
         * @param marker  marker of the log statement
         * @param format  standard format string, like in String.format()
         * @param args    arguments to substitute into the format string
         */
        @JvmStatic
        fun warn(marker: LogMarker?, format: String?, vararg args: Any?) =
            logAtLevel(2, marker,
                LogFiles.format(format, *Arrays.copyOf(args, args.size)))

        /**
         * error log statement
         *
         * @param marker  marker of the log statement
         * @param msg     message string
         * @param throwable     optional exception to printed with logs
         */
        @JvmStatic
        fun error(marker: LogMarker?, msg: String?, throwable: Throwable?) {
            var message = LogFiles.format(msg)
            val sb = StringBuilder(message)
            if (throwable != null) {
                val stackTrace: String = Log.getStackTraceString(throwable)
                sb.append(stackTrace)
            }
            message = sb.toString()
            logAtLevel(3, marker,
                message)
        }

        /**
         * error log statement.
         *
         * @param marker  marker of the log statement
         * @param format  standard format string, like in String.format()
         * @param args    arguments to substitute into the format string
         */
        @JvmStatic
        fun error(marker: LogMarker?, format: String?, vararg args: Any?) =
            logAtLevel(3, marker,
                LogFiles.format(format, *Arrays.copyOf(args, args.size)))

        /**
         * fatal error log statement
         *
         * @param marker  marker of the log statement
         * @param msg     message string
         * @param throwable     optional exception to printed with logs
         */
        @JvmStatic
        fun fatal(marker: LogMarker?, msg: String?, throwable: Throwable?) {
            var message = LogFiles.format(msg)
            val sb = StringBuilder(message)
            if (throwable != null) {
                val stackTrace: String = Log.getStackTraceString(throwable)
                sb.append(stackTrace)
            }
            message = sb.toString()
            logAtLevel(4, marker, message)
        }

        /**
         * fatal error log statement.
         *
         * @param marker  marker of the log statement
         * @param format  standard format string, like in String.format()
         * @param args    arguments to substitute into the format string
         */
        @JvmStatic
        fun fatal(marker: LogMarker?, format: String?, vararg args: Any?) =
            logAtLevel(4, marker, LogFiles.format(format, *Arrays.copyOf(args,
                args.size)))

        private fun logAtLevel(level: Int, marker: LogMarker?, msg: String) {
            val tag: String? = marker?.toString()

            requireCallback()

            val holder = callbackHolder!!

            val logLevel = holder.callback().minLogLevel()

            if (level < logLevel) return

            val markerString =
                if (TextUtils.isEmpty(tag)) holder.callback()
                    .defaultTag() else tag

            holder.callback().logger()

            // reload the stored enabled state at most every two seconds
            if (Calendar.getInstance().timeInMillis - lastStateLoad > 2000) {
                lastStateLoad = Calendar.getInstance().timeInMillis
                loadState(holder.callback().context())
            }

            val logToFile = holder.callback().isLogToFile()

            if (logToFile && loggingEnabled) {

                val time = System.currentTimeMillis()
                val timestamp = holder.callback().formatter()!!
                    .formatTimestamp(time)

                val line = holder.callback().formatter()!!
                    .format(time, LogLevels.names()[level], markerString, msg)

                val crash = level == 4

                try {
                    val writer = LogWriter.getInstance()
                    val context = holder.callback().context()
                    holder.callback().update()
                    writer.write(context, timestamp, line,
                        holder.callback().fileSizeLimit(),
                        holder.callback()
                            .fileCountLimit(),
                        holder.callback()
                            .consoleOutput(), crash)

                } catch (e: GeneralSecurityException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

        private fun requireCallback() {
            if (callbackHolder != null) return
            val out = arrayOfNulls<Any>(1)
            decodeTable(null, null, "", 127 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), out)
            throw IllegalStateException((out[0] as String).intern())
        }

        /**
         * Generate a report containing all log files and SDK related files
         * like configuration files and check log
         *
         * @param context needs context to find private files
         * @return Report
         */
        @Synchronized
        @JvmStatic
        fun getReport(context: Context): Log4oReport {

            if (!LogFiles.isMainThread()) {

                val writer = LogWriter.getInstance()

                if (loggingEnabled) {

                    val latch = writer.startupLatch()
                    try {
                        // not counted down in time: reset the writer
                        if (!latch.await(3000, TimeUnit.MILLISECONDS)) {
                            writer.reset(context)
                        }
                    } catch (e: InterruptedException) {
                        // the report is created anyway
                    }
                }

                val appId = callbackHolder!!.callback().appId()
                val filesDir = callbackHolder!!.callback().context().filesDir.toString()
                val suffix = arrayOfNulls<Any>(1)
                decodeTable(null, null, "", TextUtils.indexOf("", '0', 0) + 128, suffix)
                val report = LogFiles.createReport(appId, filesDir + (suffix[0] as String).intern())
                writer.release()
                return report
            }

            val message = arrayOfNulls<Any>(1)
            decodeTable(null, null, "", (ViewConfiguration.getJumpTapTimeout() shr 16) + 127, message)
            throw IllegalStateException((message[0] as String).intern())
        }

        @JvmStatic
        fun recordContext(context: Context) {
            val minVolume = AudioTrack.getMinVolume()
            val prefsName = arrayOfNulls<Any>(1)
            decodeTable(null, null, "",
                127 - (if (minVolume > 0.0F) 1 else if (minVolume == 0.0F) 0 else -1), prefsName)
            val config = context.getSharedPreferences((prefsName[0] as String).intern(), Context.MODE_PRIVATE)
            val editor = config.edit()
            editor.putBoolean(
                stateKey, loggingEnabled).apply()
        }

        @JvmStatic
        fun loadState(context: Context) {
            val cpuTime = Process.getElapsedCpuTime()
            val prefsName = arrayOfNulls<Any>(1)
            decodeTable(null, null, "",
                128 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1), prefsName)
            val config = context.getSharedPreferences((prefsName[0] as String).intern(), Context.MODE_PRIVATE)
            loggingEnabled = config.getBoolean(stateKey, false)
        }

        @JvmStatic
        fun clear(context: Context) {
            val suffix = arrayOfNulls<Any>(1)
            decodeTable(null, null, "", Process.getGidForName("") + 128, suffix)
            val path = context.filesDir?.absolutePath + (suffix[0] as String).intern()
            LogFiles.deleteFiles(File(path))
        }

        // decodes a string by indexing charTable with the reversed input and stores it in out[0]
        private fun decodeTable(chars: String?, codes: IntArray?, bytesSource: String?, offset: Int, out: Array<Any?>) {
            val bytes = if (bytesSource != null) (bytesSource as java.lang.String).getBytes("") else null
            val source = chars?.toCharArray()
            val result = synchronized(TableDecoderState.LOCK) {
                val table = charTable
                val key = tableKey
                if (useBytes) {
                    TableDecoderState.length = bytes!!.size
                    val decoded = CharArray(TableDecoderState.length)
                    TableDecoderState.index = 0
                    while (TableDecoderState.index < TableDecoderState.length) {
                        decoded[TableDecoderState.index] = (table[bytes[TableDecoderState.length
                                - 1 - TableDecoderState.index] + offset].code - key).toChar()
                        TableDecoderState.index++
                    }
                    String(decoded)
                } else if (useChars) {
                    TableDecoderState.length = source!!.size
                    val decoded = CharArray(TableDecoderState.length)
                    TableDecoderState.index = 0
                    while (TableDecoderState.index < TableDecoderState.length) {
                        decoded[TableDecoderState.index] = (table[source[TableDecoderState.length
                                - 1 - TableDecoderState.index].code - offset].code - key).toChar()
                        TableDecoderState.index++
                    }
                    String(decoded)
                } else {
                    TableDecoderState.length = codes!!.size
                    val decoded = CharArray(TableDecoderState.length)
                    TableDecoderState.index = 0
                    while (TableDecoderState.index < TableDecoderState.length) {
                        decoded[TableDecoderState.index] = (table[codes[TableDecoderState.length
                                - 1 - TableDecoderState.index] - offset].code - key).toChar()
                        TableDecoderState.index++
                    }
                    String(decoded)
                }
            }
            out[0] = result
        }

        // decodes a string by shifting, rotating and optionally reversing its chars and stores it in out[0]
        private fun decodeString(start: Int, reverse: Boolean, encoded: String?, length: Int, rotation: Int, out: Array<Any?>) {
            val source = encoded?.toCharArray()
            val result = synchronized(ShiftDecoderState.LOCK) {
                var decoded = CharArray(length)
                ShiftDecoderState.index = 0
                while (ShiftDecoderState.index < length) {
                    ShiftDecoderState.current = source!![ShiftDecoderState.index]
                    decoded[ShiftDecoderState.index] = (ShiftDecoderState.current.code + start).toChar()
                    decoded[ShiftDecoderState.index] = (decoded[ShiftDecoderState.index].code - shift).toChar()
                    ShiftDecoderState.index++
                }
                if (rotation > 0) {
                    ShiftDecoderState.rotation = rotation
                    val copy = CharArray(length)
                    System.arraycopy(decoded, 0, copy, 0, length)
                    System.arraycopy(copy, 0, decoded, length - ShiftDecoderState.rotation,
                        ShiftDecoderState.rotation)
                    System.arraycopy(copy, ShiftDecoderState.rotation, decoded, 0,
                        length - ShiftDecoderState.rotation)
                }
                if (reverse) {
                    val reversed = CharArray(length)
                    ShiftDecoderState.index = 0
                    while (ShiftDecoderState.index < length) {
                        reversed[ShiftDecoderState.index] = decoded[length
                                - ShiftDecoderState.index - 1]
                        ShiftDecoderState.index++
                    }
                    decoded = reversed
                }
                String(decoded)
            }
            out[0] = result
        }
    }

}
