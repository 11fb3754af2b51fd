/*
 * Encrypts and decrypts bytes with AES in CBC mode with PKCS7 padding, under a key kept in the
 * Android Keystore with the alias "secret". encrypt saves the IV it used in the shared preferences
 * under "iv", and decrypt reads that IV back to build a matching decryption cipher. init must be
 * called with the preferences before either, since prefs is lateinit.
 */
package com.ixbenia.sdk.utils

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.util.Base64
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

internal object CryptoHelper {

    private const val ALGO = KeyProperties.KEY_ALGORITHM_AES
    private const val PADDING = KeyProperties.ENCRYPTION_PADDING_PKCS7
    private const val BLOCK_MODE = KeyProperties.BLOCK_MODE_CBC
    private const val TRANSFORMATION =
        "$ALGO/$BLOCK_MODE/$PADDING"

    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    /**
     * Built once when the object is first used, which also fetches or generates the key.
     */
    private val encryptCipher = Cipher.getInstance(TRANSFORMATION).apply {
        init(Cipher.ENCRYPT_MODE, getKey())
    }

    private fun getDecryptCipherForIv(iv: ByteArray): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.DECRYPT_MODE, getKey(), IvParameterSpec(iv)) }

    /**
     * Reuses the stored key if the alias holds a secret key entry, otherwise generates one.
     */
    private fun getKey(): SecretKey {
        val key = (keyStore.getEntry("secret", null) as? KeyStore.SecretKeyEntry)?.secretKey
        return key ?: createKey()
    }

    private fun createKey(): SecretKey {
        return KeyGenerator.getInstance(ALGO).apply {
            init(
                KeyGenParameterSpec.Builder("secret", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(BLOCK_MODE)
                    .setEncryptionPaddings(PADDING)
                    .setUserAuthenticationRequired(false)
                    .setRandomizedEncryptionRequired(true)
                    .build()
            )
        }.generateKey()
    }

    lateinit var prefs: SharedPreferences

    fun init(preferences: SharedPreferences) {
        prefs = preferences
    }

    fun encrypt(bytes: ByteArray): ByteArray {
        val cipherText = encryptCipher.doFinal(bytes)
        // Each call overwrites the stored IV with the one this cipher just used.
        prefs.edit().apply {
            putString("iv", Base64.encodeToString(encryptCipher.iv, Base64.NO_WRAP))
            apply()
        }
        return cipherText
    }

    /** [input] is the Base64 text of what [encrypt] returned. */
    fun decrypt(input: String): ByteArray {
        // Without a stored IV it falls back to the encryption cipher's current IV.
        val iv = prefs.getString("iv", null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: encryptCipher.iv
        return getDecryptCipherForIv(iv)
            .doFinal(Base64.decode(input, Base64.NO_WRAP))
    }
}
