package com.selbevia.origo.api.logger

import android.content.Context
import android.util.Base64
import android.util.Log
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Writes the library logger's lines to files, each line encrypted on its own with AES-GCM under the
 * key the logger sets (a random IV, then the ciphertext, in Base64). A new file is started when the
 * current one reaches the size limit, and the oldest files are deleted beyond the count limit.
 */
class LogWriter private constructor() {

    /**
     * Null until setKey; write throws for every line until then.
     */
    private var key: ByteArray? = null
    /**
     * Counted down by setKey or reset and never replaced, so once open it stays open.
     */
    private var latch = CountDownLatch(1)
    private var current: File? = null
    private val random = SecureRandom()

    /** Sets the encryption key; writers waiting on [startupLatch] may go on. */
    @Synchronized
    fun setKey(key: ByteArray) {
        // Copied, so later changes to the caller's array do not alter the key.
        this.key = key.copyOf()
        latch.countDown()
    }

    /** Counted down once the writer has its key. */
    @Synchronized
    fun startupLatch(): CountDownLatch = latch

    @Synchronized
    @Throws(GeneralSecurityException::class, IOException::class)
    fun write(context: Context, timestamp: String, line: String, fileSizeLimit: Long, fileCountLimit: Int,
              consoleOutput: Boolean, crash: Boolean) {
        // Echoes to the console before the key check, so console and crash lines show even when
        // the file write fails.
        if (consoleOutput || crash) {
            Log.println(if (crash) Log.ERROR else Log.INFO, TAG, line)
        }
        val secret = key ?: throw GeneralSecurityException("log key not set")
        val dir = logDirectory(context)
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw IOException("cannot create $dir")
        }
        var file = current
        // The size is checked before appending, so one line may push a file past the limit. A file
        // deleted from outside also starts a new one.
        if (file == null || !file.exists() || file.length() >= fileSizeLimit) {
            // Only the timestamp's digits are kept, e.g. "12:34:56.789" gives "123456789". The
            // nanoTime suffix keeps names apart when two files start in the same millisecond.
            file = File(dir, "log-" + timestamp.replace(Regex("[^0-9]"), "") + "-" + System.nanoTime() + ".txt")
            current = file
            // The new file does not exist yet, so limit - 1 old files are kept. With a limit of 4,
            // three stay and the new one makes four.
            deleteOldest(dir, fileCountLimit - 1)
        }
        // A fresh 12-byte IV for every line: GCM must not reuse an IV under one key.
        val iv = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(secret, "AES"), GCMParameterSpec(128, iv))
        // doFinal appends the 16-byte tag, so a record is 12 bytes of IV, then the ciphertext,
        // then the tag.
        val sealed = iv + cipher.doFinal(line.toByteArray(Charsets.UTF_8))
        file.appendText(Base64.encodeToString(sealed, Base64.NO_WRAP) + "\n")
    }

    /** Gives up waiting for the key: nobody waits on the latch any more, and the next line starts a new file. */
    @Synchronized
    fun reset(context: Context) {
        // Waiters go on without a key, so their writes throw until setKey is called.
        latch.countDown()
        current = null
    }

    /** Lets go of the current file; the next line starts a new one. */
    @Synchronized
    fun release() {
        current = null
    }

    private fun deleteOldest(dir: File, keep: Int) {
        val files = dir.listFiles { f -> f.isFile } ?: return
        Arrays.sort(files, FileComparator.INSTANCE)
        // A negative keep counts as zero, so every file goes. Files are deleted from the front of
        // the comparator's order.
        for (i in 0 until files.size - maxOf(keep, 0)) {
            files[i].delete()
        }
    }

    companion object {
        private const val TAG = "OrigoLogger"
        /**
         * Only read and set inside the synchronized getInstance.
         */
        private var instance: LogWriter? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): LogWriter = instance ?: LogWriter().also { instance = it }

        /** The directory the log files are written to. */
        @JvmStatic
        fun logDirectory(context: Context): File = File(context.filesDir, "origo_logs")
    }
}
