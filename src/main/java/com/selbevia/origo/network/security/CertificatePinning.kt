/*
 * Builds TLS objects that trust only one CA certificate kept in the app, plus a host name check.
 * Both createSocketFactory and trustManager build a fresh key store through loadKeyStore, which
 * gets the certificate from loadCaCertificate. Every string constant, including the protocol name,
 * alias, certificate text, factory type, error text and host marker, is produced at run time by
 * decodeString from the character table filled in init. decodeString locks on shared state in
 * CharDecoderState, so callers on different threads take turns.
 */
package com.selbevia.origo.network.security

import com.c.e.CharDecoderState

import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.util.Arrays

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object CertificatePinning {

    private val encodedChars: CharArray
    private val decodeKey: Long

    /**
     * The table holds 2627 chars. The slice that reaches furthest starts at offset 2602 with
     * length 25, so it ends exactly at 2627.
     */
    init {
        val chars = CharArray(2627)
        ByteBuffer.wrap("".toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(chars, 0, 2627)
        encodedChars = chars
        decodeKey = 3802797467669580894L
    }

    /**
     * A host passes only if its name contains the decoded marker and the platform's default
     * verifier also accepts it. Because && short-circuits, the default check is skipped when the
     * marker is missing.
     */
    @JvmStatic
    val hostnameVerifier: HostnameVerifier = HostnameVerifier { hostName, session ->
        hostName.containsMarker() &&
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session)
    }

    @Throws(KeyManagementException::class, KeyStoreException::class, NoSuchAlgorithmException::class)
    @JvmStatic
    fun createSocketFactory(): SSLSocketFactory {
        val context = SSLContext.getInstance(decodeString(40624.toChar(), 7, 0).intern())

        val trustStore = loadKeyStore()

        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(trustStore)

        // Passing null key managers means no client certificate is offered. Passing a null random
        // source means the default one is used.
        context.init(null, trustManagerFactory.trustManagers, null)

        return context.socketFactory
    }

    // Trust store holding only the embedded CA certificate.
    private fun loadKeyStore(): KeyStore {
        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with null creates an empty store. setCertificateEntry throws if the store has
        // not been loaded first.
        trustStore.load(null, null)

        val caCert = loadCaCertificate()

        trustStore.setCertificateEntry(decodeString(4352.toChar(), 2, 53).intern(), caCert)
        return trustStore
    }

    private fun loadCaCertificate(): Certificate {
        // The certificate text is the 2399 chars at offset 63. It is encoded as UTF-8, which is
        // Kotlin's default for toByteArray, and use closes the stream afterwards.
        val caInputStream = ByteArrayInputStream(decodeString(40321.toChar(), 2399, 63).intern().toByteArray())
        return caInputStream.use {
            CertificateFactory.getInstance(decodeString(818.toChar(), 5, 2510).intern()).generateCertificate(it)
        }
    }

    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    fun trustManager(): X509TrustManager {
        val trustStore = loadKeyStore()

        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(trustStore)
        val trustManagers = trustManagerFactory.trustManagers
        // Only a result of exactly one X509TrustManager is accepted. Any other result throws, with
        // the manager array appended to the message.
        if (trustManagers != null && trustManagers.size == 1 && trustManagers[0] is X509TrustManager) {
            return trustManagers[0] as X509TrustManager
        } else {
            throw RuntimeException(decodeString('\u0000', 34, 2565).intern() + Arrays.toString(trustManagers))
        }
    }

    private fun String.containsMarker(): Boolean {
        return contains(decodeString(25153.toChar(), 25, 2602).intern())
    }

    // Decodes a string of the given length stored in encodedChars at the given offset.
    private fun decodeString(key: Char, length: Int, offset: Int): String {
        // The lock is needed because decodeIndex is shared static state. It is reset to zero for
        // each call.
        synchronized(CharDecoderState.decodeLock) {
            val chars = CharArray(length)
            CharDecoderState.decodeIndex = 0
            while (CharDecoderState.decodeIndex < length) {
                val index = CharDecoderState.decodeIndex
                // The stored char is XORed with index times decodeKey and then with key, and
                // toChar keeps the low 16 bits. At index 0 the product is 0, so only key applies.
                // A Long product that overflows wraps silently.
                chars[index] = (encodedChars[index + offset].code.toLong() xor (index * decodeKey) xor key.code.toLong())
                    .toInt().toChar()
                CharDecoderState.decodeIndex++
            }
            return String(chars)
        }
    }

}
