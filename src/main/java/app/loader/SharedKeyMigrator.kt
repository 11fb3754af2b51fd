/*
 * Moves up to three string entries from a private legacy SharedPreferences file into encrypted
 * preferences created by DeviceSettingsStore, as one KeyMigrationStep. execute returns SKIPPED
 * when none of three looked-up keys holds a string. Otherwise it copies each present value into
 * the encrypted editor and stages its removal in the legacy editor. The encrypted editor is
 * committed first, and the legacy removals are committed only after that succeeds. Security and
 * I/O failures are passed to the CacheOperations collaborator as StorageException.
 */
package app.loader

import android.content.Context
import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.io.IOException
import java.security.GeneralSecurityException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SharedKeyMigrator(
    private val context: Context,
    private val errorReporter: CacheOperations
) : KeyMigrationStep {

    @Throws(ApiException::class)
    override fun execute(): KeyMigrationStep.State = migrateLegacyKeys()

    /**
     * Returns SKIPPED when there is no legacy data or when any exception is thrown, ADDED after
     * the encrypted commit succeeds, and FAILED when that commit returns false.
     */
    private fun migrateLegacyKeys(): KeyMigrationStep.State {
        val legacy = getLegacyPreferences(context)
        if (!hasLegacyKeys(legacy)) {
            return KeyMigrationStep.State.SKIPPED
        }
        return try {
            // openEncryptedPreferences can throw GeneralSecurityException or IOException before
            // either editor has changed, so the catch below returns SKIPPED with the legacy data
            // untouched.
            val edit = openEncryptedPreferences(context).edit()
            val legacyEdit = legacy.edit()
            // A key with no legacy value is skipped inside copyStringKey, so a partial set of
            // entries still migrates.
            copyStringKey(
                StringDecoder.decodeCharPair(
                    "",
                    (ThirdKeySource.key() xor 0x17f6d9c4).toChar(),
                    (SecondKeySource.key() xor 0x81df2f23.toInt()).toChar()
                ), legacy, legacyEdit, edit
            )
            copyStringKey(
                StringDecoder.decodeCharPair(
                    "",
                    (ThirdKeySource.key() xor 0x17f6d9f6).toChar(),
                    (ThirdKeySource.key() xor 0x17f6d9de).toChar()
                ), legacy, legacyEdit, edit
            )
            copyStringKey(
                StringDecoder.decodeCharPair(
                    "",
                    (ThirdKeySource.key() xor 0x17f6d90b).toChar(),
                    (FirstKeySource.key() xor 0x31927900).toChar()
                ), legacy, legacyEdit, edit
            )
            // If the encrypted commit returns false, legacyEdit is never committed, so the legacy
            // values remain for a later run.
            if (edit.commit()) {
                legacyEdit.commit()
                KeyMigrationStep.State.ADDED
            } else {
                KeyMigrationStep.State.FAILED
            }
        } catch (e: Exception) {
            // Only security and I/O errors are reported, as MIGRATION_FAILED; other exceptions are
            // not reported, and every path through the catch returns SKIPPED rather than FAILED.
            when (e) {
                is GeneralSecurityException, is IOException ->
                    errorReporter.applySettings(StorageException(e, StorageException.Reason.MIGRATION_FAILED))
            }
            KeyMigrationStep.State.SKIPPED
        }
    }

    // Moves a string value from the legacy preferences into the encrypted ones.
    private fun copyStringKey(
        key: String,
        legacyPrefs: SharedPreferences,
        legacyEdit: SharedPreferences.Editor,
        encryptedEdit: SharedPreferences.Editor
    ) {
        // An absent key yields null, which returns early and leaves both editors unchanged.
        val value = legacyPrefs.getString(key, null) ?: return
        encryptedEdit.putString(key, value)
        // This removal is only staged; it takes effect when migrateLegacyKeys commits legacyEdit.
        legacyEdit.remove(key)
    }

    private fun getLegacyPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(
            StringDecoder.decodeChars(
                "",
                (FirstKeySource.key() xor 0x319279f4).toChar(),
                (FirstKeySource.key() xor 0x3192790d).toChar(),
                (SecondKeySource.key() xor 0x81df2f24.toInt()).toChar()
            ),
            Context.MODE_PRIVATE
        )

    /**
     * True as soon as any of the three lookups returns a non-null string; the || chain stops at
     * the first hit.
     */
    private fun hasLegacyKeys(legacyPrefs: SharedPreferences): Boolean =
        legacyPrefs.getString(
            StringDecoder.decodeChars(
                "",
                (SecondKeySource.key() xor 0x81df2f7d.toInt()).toChar(),
                (SecondKeySource.key() xor 0x81df2ffd.toInt()).toChar(),
                (FirstKeySource.key() xor 0x31927901).toChar()
            ), null
        ) != null ||
                legacyPrefs.getString(
                    StringDecoder.decodeCharPair(
                        "",
                        (ThirdKeySource.key() xor 0x17f6d958).toChar(),
                        (SecondKeySource.key() xor 0x81df2f20.toInt()).toChar()
                    ), null
                ) != null ||
                legacyPrefs.getString(
                    StringDecoder.decodeCharPair(
                        "",
                        (FourthKeySource.key() xor 0x63ad8a4e).toChar(),
                        (SecondKeySource.key() xor 0x81df2f25.toInt()).toChar()
                    ), null
                ) != null

    /**
     * Both decoded strings go to DeviceSettingsStore.createEncryptedPrefs, and the declared
     * exceptions propagate to the caller.
     */
    @Throws(GeneralSecurityException::class, IOException::class)
    fun openEncryptedPreferences(context: Context): SharedPreferences =
        DeviceSettingsStore.createEncryptedPrefs(
            context,
            StringDecoder.decodeChars(
                "",
                (ThirdKeySource.key() xor 0x17f6d953).toChar(),
                (FirstKeySource.key() xor 0x3192799f).toChar(),
                (FirstKeySource.key() xor 0x31927907).toChar()
            ),
            StringDecoder.decodeChars(
                "",
                (SecondKeySource.key() xor 0x81df2f96.toInt()).toChar(),
                (FirstKeySource.key() xor 0x31927978).toChar(),
                (ThirdKeySource.key() xor 0x17f6d9dd).toChar()
            )
        )

    companion object {
        // @JvmField exposes the value to Java as a plain static field, computed once when the
        // companion initializes.
        @JvmField
        val emptyText: String = StringDecoder.decodeChars(
            "",
            (FirstKeySource.key() xor 0x3192796a).toChar(),
            (SecondKeySource.key() xor 0x81df2f55.toInt()).toChar(),
            (ThirdKeySource.key() xor 0x17f6d9df).toChar()
        )

        // Inside a companion object, javaClass is the companion's own class, so the logger is
        // named after it rather than after SharedKeyMigrator.
        private val LOG: Logger = LoggerFactory.getLogger(javaClass)
    }
}
