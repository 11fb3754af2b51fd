/*
 * Migrates key material from a legacy preferences file into an encrypted preferences store, as one
 * step of a key migration sequence. execute checks the legacy file for a marker entry and, only if
 * it is present, opens the encrypted target. migrateValues then decrypts the primary key, writes
 * it with its SHA-256 digest, and re-serializes an optional secondary key. The legacy keys,
 * preferences and a side file are wiped only after the new values commit, or when an ApiException
 * interrupts the copy. Failures reach callers as an ApiException, and security or I/O errors are
 * also reported to the event sink.
 */
package app.loader

import android.content.Context
import android.content.SharedPreferences

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.seos.access.internal.util.HexUtils

import java.io.IOException
import java.security.GeneralSecurityException

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.util.encoders.Base64
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds only the context and event sink, so each execute call reopens both preference files and
 * keeps no state between runs.
 */
class SecureKeyStore2(
    private val context: Context,
    private val eventSink: CacheOperations
) : KeyMigrationStep {

    /**
     * Used only as the logger passed to the file deletion in clearAfterMigration.
     */
    private val logger: Logger = LoggerFactory.getLogger(SecureKeyStore2::class.java)

    /**
     * Each call builds a new ChannelKeyCipher over a new DerivedKeyStore for this context.
     */
    fun createSecretKeyHolder(): DataStorageCipher {
        return ChannelKeyCipher(DerivedKeyStore(context))
    }

    /**
     * Wipes the holder's keys first, then empties the legacy preferences with a synchronous
     * commit, then deletes a named file through DeviceSettingsStore.
     */
    private fun clearAfterMigration(holder: DataStorageCipher, preferences: SharedPreferences) {
        holder.deleteAllKeys()
        preferences.edit().clear().commit()
        DeviceSettingsStore.deleteFile(
            context,
            StringDecoder.decodeChars(
                "",
                (0x31927913 xor XorKeyA.keyPartA()).toChar(),
                (0x31927900 xor XorKeyA.keyPartA()).toChar()
            ),
            logger
        )
    }

    /**
     * Opens the legacy file in private mode; getSharedPreferences creates an empty file if none
     * exists, so absence shows up as a missing marker entry.
     */
    private fun openLegacyPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            StringDecoder.decodeTail(
                "",
                (0x17F6D95E xor CharMixerTwo.keyPartC()).toChar(),
                (0x81DF2F90.toInt() xor ConstantSourceD.keyPartD()).toChar(),
                (0x17F6D9DD xor CharMixerTwo.keyPartC()).toChar()
            ),
            Context.MODE_PRIVATE
        );
    }

    /**
     * Checks only whether the marker entry exists: any stored string, even an empty one, triggers
     * migration.
     */
    private fun hasEncryptedData(preferences: SharedPreferences): Boolean {
        return preferences.getString(
            StringDecoder.decodeTail(
                "",
                (0x17F6D923 xor CharMixerTwo.keyPartC()).toChar(),
                (0x31927999 xor XorKeyA.keyPartA()).toChar(),
                (0x63AD8A35 xor BitMaskProvider.keyPartB()).toChar()
            ),
            null
        ) != null
    }

    // Moves the legacy key material into the encrypted store; the legacy data is wiped once the new values are committed.
    @Throws(ApiException::class)
    private fun migrateValues(
        holder: DataStorageCipher,
        legacy: SharedPreferences,
        target: SharedPreferences
    ): Boolean {
        // Assigned inside the try so that the wipe after a successful commit runs outside the
        // exception handler.
        val committed: Boolean
        try {
            val version = legacy.getString(
                StringDecoder.decodeTail(
                    "",
                    (0x17F6D910 xor CharMixerTwo.keyPartC()).toChar(),
                    (0x17F6D9E9 xor CharMixerTwo.keyPartC()).toChar(),
                    (0x17F6D9D8 xor CharMixerTwo.keyPartC()).toChar()
                ),
                null
            )
            // Missing legacy entries come back as null and are passed to EncryptedValue unchanged;
            // both halves share the one version value.
            val encrypted = EncryptedValue(
                legacy.getString(
                    StringDecoder.decodeTail(
                        "",
                        (0x63AD8A1C xor BitMaskProvider.keyPartB()).toChar(),
                        (0x17F6D96B xor CharMixerTwo.keyPartC()).toChar(),
                        (0x63AD8A30 xor BitMaskProvider.keyPartB()).toChar()
                    ),
                    null
                ),
                EncryptedValue.Kind.ALPHA,
                legacy.getString(
                    StringDecoder.decodeChars(
                        "",
                        (0x63AD8A62 xor BitMaskProvider.keyPartB()).toChar(),
                        (0x81DF2F26.toInt() xor ConstantSourceD.keyPartD()).toChar()
                    ),
                    null
                ),
                EncryptedValue.Kind.ALPHA,
                version
            )

            // Iterated below as a sequence of byte arrays, so the key can span several chunks.
            val key = holder.decrypt(encrypted)

            val editor = target.edit()

            editor.putString(
                StringDecoder.decodeChars(
                    "",
                    (0x63AD8A53 xor BitMaskProvider.keyPartB()).toChar(),
                    (0x31927901 xor XorKeyA.keyPartA()).toChar()
                ),
                Base64Codec.encodeToString(key)
            )
            // The digest covers the chunks concatenated in iteration order. SHA-256 gives 32
            // bytes, which Base64 encodes as a 44-character string.
            val digest = SHA256Digest()
            key.forEach { digest.update(it, 0, it.size) }
            val digestBytes = ByteArray(digest.digestSize)
            digest.doFinal(digestBytes, 0)
            editor.putString(
                StringDecoder.decodeTail(
                    "",
                    (0x3192792F xor XorKeyA.keyPartA()).toChar(),
                    (0x63AD8AEF xor BitMaskProvider.keyPartB()).toChar(),
                    (0x31927904 xor XorKeyA.keyPartA()).toChar()
                ),
                Base64.toBase64String(digestBytes)
            )

            // The secondary key is optional; when it is absent, no entry is written for it and the
            // primary values alone are committed.
            val secondaryKey = legacy.getString(
                StringDecoder.decodeChars(
                    "",
                    (0x17F6D925 xor CharMixerTwo.keyPartC()).toChar(),
                    (0x17F6D9DA xor CharMixerTwo.keyPartC()).toChar()
                ),
                null
            )
            if (secondaryKey != null) {
                val value = EncryptedValue(
                    secondaryKey,
                    EncryptedValue.Kind.BETA,
                    legacy.getString(
                        StringDecoder.decodeChars(
                            "",
                            (0x63AD8A43 xor BitMaskProvider.keyPartB()).toChar(),
                            (0x31927906 xor XorKeyA.keyPartA()).toChar()
                        ),
                        null
                    ),
                    EncryptedValue.Kind.BETA,
                    version
                )
                // Stored as hex, so the string is twice as long as the serialized byte count, for
                // example 16 bytes become 32 characters.
                val secondaryKeyBytes = holder.serialize(value)
                editor.putString(
                    StringDecoder.decodeTail(
                        "",
                        (0x81DF2F62.toInt() xor ConstantSourceD.keyPartD()).toChar(),
                        (0x81DF2F9C.toInt() xor ConstantSourceD.keyPartD()).toChar(),
                        (0x31927903 xor XorKeyA.keyPartA()).toChar()
                    ),
                    HexUtils.toHex(secondaryKeyBytes)
                )
            }
            // commit writes synchronously and returns false on failure, and that result becomes
            // the return value.
            committed = editor.commit()
        } catch (e: Exception) {
            // Only an ApiException triggers the wipe before it is rethrown; other exceptions leave
            // the legacy data in place.
            if (e is ApiException) {
                clearAfterMigration(holder, legacy)
            }
            throw e
        }
        // If the commit fails, the legacy data is kept and execute reports FAILED.
        if (committed) {
            clearAfterMigration(holder, legacy)
        }
        return committed
    }

    /**
     * Both exceptions declared here are caught in execute, reported as unreadable storage and then
     * wrapped.
     */
    @Throws(GeneralSecurityException::class, IOException::class)
    fun createPreferences(context: Context): SharedPreferences {
        return DeviceSettingsStore.createEncryptedPrefs(
            context,
            StringDecoder.decodeChars(
                "", (0x319279DA xor XorKeyA.keyPartA()).toChar(),
                (0x17F6D9DA xor CharMixerTwo.keyPartC()).toChar()
            ),
            StringDecoder.decodeTail(
                "", (0x81DF2F32.toInt() xor ConstantSourceD.keyPartD()).toChar(),
                (0x17F6D9A8 xor CharMixerTwo.keyPartC()).toChar(),
                (0x31927902 xor XorKeyA.keyPartA()).toChar()
            )
        )
    }

    /**
     * execute passes the legacy preferences here, so the decrypting holder reads from the same
     * file it later wipes.
     */
    fun createPreferencesHolder(preferences: SharedPreferences): DataStorageCipher {
        return PreferencesBackedStore(preferences)
    }

    /**
     * Returns SKIPPED when there is no marker, ADDED after a committed migration, and FAILED when
     * the commit returns false. Every exception ends as an ApiException.
     */
    override fun execute(): KeyMigrationStep.State {
        val legacyPrefs = openLegacyPreferences(context)
        if (hasEncryptedData(legacyPrefs)) {
            try {
                val encryptedPrefs = createPreferences(context)
                if (migrateValues(createPreferencesHolder(legacyPrefs), legacyPrefs, encryptedPrefs)) {
                    return KeyMigrationStep.State.ADDED
                }
            } catch (e: Exception) {
                when (e) {
                    is GeneralSecurityException, is IOException -> {
                        eventSink.applySettings(
                            StorageException(
                                e,
                                StorageException.Reason.UNREADABLE
                            )
                        )
                    }
                }
                // Any exception is rewrapped with this code, including an ApiException already
                // thrown by migrateValues.
                throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
            }
            return KeyMigrationStep.State.FAILED
        } else {
            return KeyMigrationStep.State.SKIPPED
        }
    }
}
