/*
 * Offers static helpers for a logger: a main-thread check, locale-fixed string formatting, the
 * application label, log-directory creation and clearing, and building a Log4oReport from a
 * directory's files. Some fixed text comes from the two private decoders at the end. Each decoder
 * keeps its loop state in fields of a shared cipher object and holds that object's lock while it
 * runs.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.c.e.TeaDecoderState as TeaCipher
import com.c.e.KeyedDecoderState as XorCipher

import java.io.File
import java.util.Locale

/**
 * Logger helpers for threads, formatting, application labels and log directories
 */
object LoggerUtils {

    /**
     * In decodeXor, this 64-bit constant is passed to XorCipher.prepare and is multiplied by each
     * character's position.
     */
    private const val XOR_KEY = 8996682406012270017L
    /**
     * These four values are the round keys of decodeTea.
     */
    private const val TEA_KEY_0 = 0x32ad
    private const val TEA_KEY_1 = 0x9e35
    private const val TEA_KEY_2 = 0x3573
    private const val TEA_KEY_3 = 0x3d7c

    @JvmStatic
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    @JvmStatic
    fun format(format: String?, vararg args: Any?): String {

        // A null format is replaced before use, so String.format never receives null.
        var f = format ?: decodeTea("", 4)
        f = f.replace(decodeXor("", 1), decodeXor("", 1))

        // With no arguments the text is returned as it is, so a lone '%' in it cannot make
        // String.format throw.
        if (args.isEmpty()) return f
        else return String.format(Locale.ENGLISH, f, *args)
    }

    /**
     * Returns the application label
     */
    @JvmStatic
    fun applicationLabel(context: Context): String {
        val applicationInfo = context.applicationInfo
        // A label resource id comes first, then the non-localized label; only when both are absent
        // is the decoded fallback returned.
        return if (applicationInfo.labelRes > 0) context.getString(applicationInfo.labelRes)
        else if (!TextUtils.isEmpty(applicationInfo.nonLocalizedLabel))
            applicationInfo.nonLocalizedLabel.toString()
        else decodeXor("", 1)
    }

    /**
     * Returns true once dir exists as a directory. A plain file at that path is deleted and
     * replaced by a directory. Only the last path segment is created, because mkdir does not make
     * parent directories.
     */
    @JvmStatic
    fun ensureDirectory(dir: File): Boolean {

        if (!dir.exists())
            return dir.mkdir()

        if (dir.isDirectory) return true


        if (!dir.delete()) return false

        return dir.mkdir()
    }

    @JvmStatic
    fun deleteDirectory(f: File) {
        if (!f.exists() || f.isFile) return

        if (!f.delete())
            // File.delete cannot remove a directory that still has entries, so such a directory
            // leads to this exception.
            throw IllegalStateException(StringBuilder().append(decodeTea("", 57)).append(f.absolutePath).append(']').toString())
    }

    /**
     * Collects the files of the log directory into a report
     */
    @Synchronized
    fun createReport(emailTo: String?, path: String?): Log4oReport {

        val fd = File(path)
        if (fd.isDirectory) {

            val report = Log4oReport()
            val files: Array<File> = fd.listFiles()

            for (f in files) report.uris.add(f.absolutePath)

            report.mailto = emailTo
            return report
        }
        return Log4oReport()
    }

    @JvmStatic
    fun orEmpty(nullableValue: String?): String {
        return nullableValue ?: decodeTea("", 4)
    }

    @JvmStatic
    fun deleteFiles(dir: File) {
        if (!dir.exists() || !dir.isDirectory) return

        val files: Array<File> = dir.listFiles()
        // Only direct children are removed, and failed deletes are ignored. A subdirectory that
        // still has contents stays in place.
        for (f in files) f.delete()
    }

    // Decodes an obfuscated string; the first four characters are the key block and are dropped
    private fun decodeXor(data: String, key: Int): String {
        val chars = data.toCharArray()
        synchronized(XorCipher.lock) {
            val out = XorCipher.prepare(XOR_KEY, chars, key)
            // Positions 0 to 3 are the key block. Each later character is XORed with key character
            // index % 4 and with offset × XOR_KEY, and only the low 16 bits are kept. For example,
            // index 5 uses key character 1 and offset 1.
            XorCipher.index = 4
            while (XorCipher.index < out.size) {
                XorCipher.offset = XorCipher.index - 4
                out[XorCipher.index] = ((out[XorCipher.index].code xor out[XorCipher.index % 4].code).toLong()
                        xor (XorCipher.offset * XOR_KEY)).toInt().toChar()
                XorCipher.index++
            }
            return String(out, 0 + 4, out.size - 4)
        }
    }

    // Decodes an obfuscated string with a 16-round TEA-style block cipher over character pairs
    private fun decodeTea(data: String, length: Int): String {
        val chars = data.toCharArray()
        synchronized(TeaCipher.lock) {
            val out = CharArray(chars.size)
            TeaCipher.index = 0
            val block = CharArray(2)
            // Characters are read two at a time, so data must have an even length. Each pair goes
            // through 16 rounds, with sum starting at 58224 and dropping by 40503 each round. Only
            // the first length characters are returned.
            while (TeaCipher.index < chars.size) {
                block[0] = chars[TeaCipher.index]
                block[1] = chars[TeaCipher.index + 1]
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1].code
                    val left = block[0].code
                    val newRight = (right - ((left + sum) xor ((left shl 4) + TEA_KEY_3) xor ((left ushr 5) + TEA_KEY_2))).toChar()
                    block[1] = newRight
                    val mixed = (newRight.code + sum) xor ((newRight.code shl 4) + TEA_KEY_0)
                    block[0] = (left - (((newRight.code ushr 5) + TEA_KEY_1) xor mixed)).toChar()
                    sum -= 40503
                }
                out[TeaCipher.index] = block[0]
                out[TeaCipher.index + 1] = block[1]
                TeaCipher.index += 2
            }
            return String(out, 0, length)
        }
    }

}
