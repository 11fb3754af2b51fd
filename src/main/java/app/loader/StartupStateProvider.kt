/*
 * Runs one key migration step over a private SharedPreferences file. execute opens the file and
 * checks that one stored entry exists while another does not. Only then does it build a cipher
 * over a derived key store and a cipher over the preferences, and pass both to
 * SessionPrefs.saveKeys. The outcome is ADDED or FAILED depending on that call, or SKIPPED when no
 * migration is needed. Guard checks throughout read, and may rewrite, the mutable companion
 * counters.
 */
package app.loader

import android.content.Context
import android.content.SharedPreferences
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class StartupStateProvider(private val context: Context) : KeyMigrationStep {
    private val logger: Logger = LoggerFactory.getLogger(StartupStateProvider::class.java)

    override fun execute(): KeyMigrationStep.State {
            val prefs = openPreferences(context)
            return if (needsMigration(prefs)) {
                val keyHolder = createKeyHolder()
                val preferencesHolder = wrapPreferences(prefs)
                // With the starting counters, (1 + 7) * 7 % 2 is 0, which equals guardStateD, so
                // this block is skipped; after other guards change the counters, it may reset
                // them.
                if ((guardStateC + guardStateA) * guardStateA % guardStateB != guardStateD) {
                    guardStateA = valueNineteen()
                    guardStateD = 64
                }
                // saveKeys receives both ciphers plus the raw preferences, and its boolean alone
                // decides between ADDED and FAILED.
                if (SessionPrefs.saveKeys(keyHolder, preferencesHolder, prefs)) {
                    KeyMigrationStep.State.ADDED
                } else {
                    KeyMigrationStep.State.FAILED
                }
            } else {
                KeyMigrationStep.State.SKIPPED
            }
        }

    /**
     * Creates a new DataStorageCipher backed by the application context.
     */
    fun createKeyHolder(): DataStorageCipher {
        if ((guardStateC + guardStateA) * guardStateA % guardStateB != guardStateD) {
            guardStateA = 16
            guardStateD = valueNineteen()
        }

        // Each call builds a fresh ChannelKeyCipher over a new DerivedKeyStore; nothing is cached
        // between calls.
        return ChannelKeyCipher(DerivedKeyStore(context))
    }

    /**
     * Wraps an existing SharedPreferences instance in a DataStorageCipher.
     */
    fun wrapPreferences(prefs: SharedPreferences): DataStorageCipher {
        // Unlike the other guards, this one compares against 0 rather than guardStateD.
        if (guardStateA * (guardStateC + guardStateA) % guardStateB != 0) {
            guardStateA = valueNineteen()
            guardStateD = valueNineteen()
        }

        return PreferencesBackedStore(prefs)
    }

    /**
     * Opens the private preferences file of this provider.
     */
    private fun openPreferences(context: Context): SharedPreferences {
        val preferences = context.getSharedPreferences(
            StringDecoder.decodeWithTwoKeys(
                "",
                (CharMixerOne.mix() xor 0x81df2fe2.toInt()).toChar(),
                (CharMixerThree.mix() xor 0x31927904).toChar()
            ),
            Context.MODE_PRIVATE
        )

        if ((guardStateA + valueOne()) * guardStateA % guardStateB != guardStateD) {
            guardStateA = valueNineteen()
            guardStateD = 9
        }

        return preferences
    }

    /**
     * Returns true when the first stored entry is present and the second one is absent.
     */
    private fun needsMigration(prefs: SharedPreferences): Boolean {
        val firstKey = StringDecoder.decodeWithThreeKeys(
            "",
            (CharMixerOne.mix() xor 0x81df2f44.toInt()).toChar(),
            (CharMixerThree.mix() xor 0x319279fa).toChar(),
            (CharMixerFour.mix() xor 0x63ad8a34).toChar()
        )

        if ((guardStateC + guardStateA) * guardStateA % valueTwo() != guardStateD) {
            guardStateA = valueNineteen()
            guardStateD = 95
        }

        // Both lookups default to null, so a key absent from the file counts as missing, and a
        // stored value with any content counts as present.
        return prefs.getString(firstKey, null) != null &&
                prefs.getString(
                    StringDecoder.decodeWithTwoKeys(
                        "",
                        (CharMixerThree.mix() xor 0x31927983).toChar(),
                        (CharMixerOne.mix() xor 0x81df2f23.toInt()).toChar()
                    ),
                    null
                ) == null
    }

    /**
     * Because the counters live in the companion, a guard branch taken in one instance changes
     * what later checks see in every instance.
     */
    companion object {
        // Shared counters and constants used by the guard checks above
        @JvmField
        var guardStateA = 7

        @JvmField
        var guardStateB = 2

        @JvmField
        var guardStateC = 1

        @JvmField
        var guardStateD = 0

        @JvmStatic
        fun valueNineteen() = 19

        @JvmStatic
        fun valueTwo() = 2

        @JvmStatic
        fun valueOne() = 1
    }
}
