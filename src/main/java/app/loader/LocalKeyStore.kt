/*
 * Moves a 16-byte key from a file in app storage into encrypted shared preferences as one key
 * migration step. execute opens the file through a method looked up by reflection on the context,
 * reads exactly 16 bytes and commits them as hex text to the preferences from getPreferences. It
 * then calls a second reflected method with the same file name. The result is a
 * KeyMigrationStep.State: ADDED on success, FAILED when the preference commit returns false, and
 * SKIPPED when the file is missing. Other failures are rethrown as ApiException, and security or
 * I/O errors are first passed to the error reporter.
 */
package app.loader

import android.content.Context
import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.seos.access.internal.util.HexUtils
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import kotlin.io.use
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * appContext is the receiver of both reflected calls and the source of the preferences.
 * errorReporter is only given a StorageException when a security or I/O error occurs.
 */
class LocalKeyStore(
    private val appContext: Context,
    private val errorReporter: CacheOperations,
) : KeyMigrationStep {

    companion object {
        @JvmField
        var checkFactorA = 0x01

        @JvmField
        var checkFactorB = 0x51

        @JvmField
        var checkModulus = 0x02

        @JvmStatic
        fun unitFactor(): Int {
            return 1
        }

        @JvmStatic
        fun baseFactor(): Int {
            return 77
        }
    }

    private val logger: Logger = LoggerFactory.getLogger(LocalKeyStore::class.java)!!

    /**
     * Built once per instance and passed to both the open call and the completion call, so both
     * act on the same file.
     */
    private val keyFileName = StringDecoder.decodeTriple(
        "",
        (SecondaryCharSeed.value() xor 0x319279b5).toChar(),
        (SecondaryCharSeed.value() xor 0x3192793a).toChar(),
        (PrimaryCharSeed.value() xor 0x63ad8a33).toChar(),
    )

    /**
     * The key is committed to preferences before the completion method runs. If reading or storing
     * fails, that call is never reached.
     */
    override fun execute(): KeyMigrationStep.State {
        return try {
            val streamMethod =
                Class.forName(
                    StringDecoder.decodePair(
                        "",
                        (SecondaryCharSeed.value() xor 0x31927908).toChar(),
                        (PrimaryCharSeed.value() xor 0x63ad8a3d).toChar(),
                    )
                ).getMethod(
                    StringDecoder.decodePair(
                        "",
                        (TertiaryCharSeed.value() xor 0x81df2f39.toInt()).toChar(),
                        (SecondaryCharSeed.value() xor 0x31927904).toChar(),
                    ),
                    Class.forName(
                        StringDecoder.decodePair(
                            "",
                            (QuaternaryCharSeed.value() xor 0x17f6d974).toChar(),
                            (PrimaryCharSeed.value() xor 0x63ad8a3c).toChar(),
                        )
                    ),
                )
            val stream: FileInputStream = try {
                streamMethod.invoke(appContext, keyFileName) as FileInputStream
            } catch (e: InvocationTargetException) {
                // Reflection wraps any thrown exception in InvocationTargetException. Rethrowing
                // the cause lets the outer handler see, for example, a FileNotFoundException and
                // return SKIPPED. A null cause would throw NullPointerException here.
                throw e.cause!!
            }
            // use closes the stream on every exit, including the FAILED return and any exception.
            stream.use { inputStream ->
                val buffer = ByteArray(16)
                // A single read must fill all 16 bytes, so a 10-byte file that returns 10 is an
                // error. Bytes after the sixteenth are never read, so a 32-byte file stores only
                // its first 16.
                if (inputStream.read(buffer) != 16) {
                    throw ApiException(
                        InternalErrorCode.INTERNAL_ERROR,
                        StringDecoder.decodePair(
                            "",
                            (PrimaryCharSeed.value() xor 0x63ad8ad1).toChar(),
                            (PrimaryCharSeed.value() xor 0x63ad8a36).toChar(),
                        )
                    )
                }
                val preferences = getPreferences(appContext)
                // commit writes synchronously and returns whether the write succeeded, which
                // decides between continuing and FAILED.
                val writeSuccess = preferences.edit().putString(
                    StringDecoder.decodePair(
                        "",
                        (QuaternaryCharSeed.value() xor 0x17f6d981).toChar(),
                        (SecondaryCharSeed.value() xor 0x31927907).toChar(),
                    ),
                    HexUtils.toHex(buffer)
                ).commit()
                // use is inline, so this return leaves execute itself after the stream is closed.
                if (!writeSuccess) {
                    return KeyMigrationStep.State.FAILED
                }
                val completionMethod = Class.forName(
                    StringDecoder.decodePair(
                        "",
                        (QuaternaryCharSeed.value() xor 0x17f6d95f).toChar(),
                        (SecondaryCharSeed.value() xor 0x31927900).toChar(),
                    )
                ).getMethod(
                    StringDecoder.decodeTriple(
                        "",
                        (SecondaryCharSeed.value() xor 0x3192796b).toChar(),
                        (QuaternaryCharSeed.value() xor 0x17f6d939).toChar(),
                        (QuaternaryCharSeed.value() xor 0x17f6d9da).toChar(),
                    ),
                    Class.forName(
                        StringDecoder.decodeTriple(
                            "",
                            (PrimaryCharSeed.value() xor 0x63ad8a38).toChar(),
                            (SecondaryCharSeed.value() xor 0x319279f7).toChar(),
                            (SecondaryCharSeed.value() xor 0x31927903).toChar(),
                        )
                    )
                )
                // The Boolean result is cast and then discarded. Only an exception from this call
                // changes the outcome.
                try {
                    completionMethod.invoke(appContext, keyFileName) as Boolean
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
                KeyMigrationStep.State.ADDED
            }

        } catch (e: Exception) {
            // FileNotFoundException is tested first because it is also an IOException and would
            // otherwise be reported as a write failure.
            if (e is FileNotFoundException) {
                KeyMigrationStep.State.SKIPPED
            } else {
                val isSecurityError = e is GeneralSecurityException
                val factor = checkFactorB
                // Never true for the initial counter values, so the counters stay unchanged.
                if (factor * (unitFactor() + factor) % checkModulus != 0) {
                    checkFactorB = 31
                    checkModulus = 43
                }
                // Only security and I/O errors reach the error reporter. Any other exception is
                // rethrown without being reported.
                if (isSecurityError || e is IOException) {
                    errorReporter.applySettings(StorageException(e, StorageException.Reason.KEY_WRITE_FAILED))
                }
                // Every failure except a missing file ends here, so execute returns no state for
                // those cases.
                throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e)
            }
        }
    }

    /**
     * The checked exceptions are declared for Java callers. When called from execute, they reach
     * the outer handler and are reported as KEY_WRITE_FAILED.
     */
    @Throws(GeneralSecurityException::class, IOException::class)
    fun getPreferences(context: Context): SharedPreferences {
        return DeviceSettingsStore.createEncryptedPrefs(
            context,
            StringDecoder.decodePair(
                "",
                (TertiaryCharSeed.value() xor 0x81df2fb4.toInt()).toChar(),
                (SecondaryCharSeed.value() xor 0x31927907).toChar(),
            ),
            StringDecoder.decodeTriple(
                "",
                (SecondaryCharSeed.value() xor 0x3192792d).toChar(),
                (SecondaryCharSeed.value() xor 0x31927903).toChar(),
                (TertiaryCharSeed.value() xor 0x81df2f22.toInt()).toChar(),
            )
        )
    }
}
