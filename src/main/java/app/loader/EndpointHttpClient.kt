/*
 * Sends HTTP requests through one OkHttp client that is configured at construction with timeouts,
 * redirects, retries, an in-memory per-host cookie store, an optional TLS-only connection spec and
 * optional certificate pins. Every public send method ends in sendRequestCustom. That method
 * parses the URL, has buildCall assemble the headers, body and authorization, runs the call
 * synchronously and turns the response into an HttpResult through toHttpResult. A 503 status, and
 * any exception raised along the way, reaches callers as a ConnectionException.
 */
package app.loader

import com.assaabloy.mobilekeys.api.tsm.Environment
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.Call
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.bouncycastle.util.encoders.Base64
import org.slf4j.LoggerFactory
import java.io.IOException
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * Endpoint HTTP Client implements the communication layer between the SDK and the endpoint server.
 *
 * @constructor Creates an instance of EndpointHttpClient
 */
class EndpointHttpClient @JvmOverloads constructor(
        pinning: List<Environment>? = null,
        connectTimeout: Int = Timeout.CONNECT_TIMEOUT_MS,
        readTimeout: Int = Timeout.READ_TIMEOUT_MS,
        writeTimeout: Int = Timeout.WRITE_TIMEOUT_MS,
        enablePlainText : Boolean = false) : Channel {

    /**
     * Default timeouts in milliseconds for the constructor parameters. The decoded text values
     * below are computed once, when the companion is initialized.
     */
    companion object Timeout {
        const val WRITE_TIMEOUT_MS = 5000
        const val CONNECT_TIMEOUT_MS = 6000
        const val READ_TIMEOUT_MS = 15000
        @JvmField
        val SHARED_TEXT: String = TextDecoder.decodeTwo("",
                (u3c3u3c3u3c3u3cdu3c3u3c3u3c3.ѭѭ046Dѭ046Dѭ046D() xor 0x63ad8aa3).toChar(),
                (u3c3u3c3u3c3u3cdu3c3u3c3u3c3.ѭѭ046Dѭ046Dѭ046D() xor 0x63ad8a36).toChar())
        /**
         * Used by buildCall both to turn the URL's userInfo into bytes and to turn the Base64
         * output back into a String.
         */
        private val CHARSET = Charset.forName(TextDecoder.decodeTwo("",
                (u3c3u3cdu3c3u3c3u3c3u3c3u3c3.ѭѭѭ046Dѭѭ046D() xor 0x319279f5).toChar(),
                (u3c3u3cdu3cdu3c3u3c3u3c3u3c3.ѭ046Dѭ046D046Dѭ046D() xor 0x81df2f27.toInt()).toChar()))
        /**
         * toMediaTypeOrNull gives null if the decoded text is not a valid media type. buildCall
         * uses this value only for a non-empty body whose contentType equals the text it compares
         * against.
         */
        private val MEDIA_TYPE = TextDecoder.decodeTwo("",
                (u3c3u3c3u3c3u3cdu3c3u3c3u3c3.ѭѭ046Dѭ046Dѭ046D() xor 0x63ad8ab5).toChar(),
                (u3c3u3cdu3cdu3c3u3c3u3c3u3c3.ѭ046Dѭ046D046Dѭ046D() xor 0x81df2f2c.toInt()).toChar()).toMediaTypeOrNull()
    }

    private val logger = LoggerFactory.getLogger(EndpointHttpClient::class.java)
    /**
     * Cookies are held in memory for this instance only and keyed by host alone, so different
     * ports and paths on one host share a list. Each save replaces that host's previous list
     * instead of merging into it.
     */
    private val cookieJar: CookieJar = object : CookieJar {
        private val cookiesByHost = HashMap<String, List<Cookie>>()
        // A host with no saved cookies gets a new empty list.
        override fun loadForRequest(url: HttpUrl): List<Cookie> = cookiesByHost[url.host] ?: ArrayList()
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            cookiesByHost.put(url.host, cookies)
        }
    }

    /**
     * Built once per instance, so every request shares this client's connection pool, cookie jar
     * and pins.
     */
    private val httpClient = OkHttpClient.Builder().let { builder ->
        builder.connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
        builder.readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
        builder.writeTimeout(writeTimeout.toLong(), TimeUnit.MILLISECONDS)
        builder.followRedirects(true)
        builder.followSslRedirects(true)
        builder.retryOnConnectionFailure(true)
        builder.cookieJar(cookieJar)
        val connectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()
        // Without plain text, only the MODERN_TLS spec is allowed, which rules out cleartext
        // connections. With enablePlainText the builder keeps OkHttp's default specs.
        if (!enablePlainText) {
            builder.connectionSpecs(listOf(connectionSpec))
        }
        // A null list leaves pinning off, while an empty list installs a pinner with no pins. Each
        // entry adds its publicKey() as a pin for its host().
        if (pinning != null) {
            val pinner = CertificatePinner.Builder()
            pinning.forEach { pinner.add(it.host(), it.publicKey()) }
            builder.certificatePinner(pinner.build())
        }
        builder.build()
    }

    // REMOVE SENSITIVE KEYS USED FOR AUTHENTICATION
    private fun JsonObject?.removeAuthentication() {
        // The receiver is nullable, so a missing nested object leaves the document untouched.
        this?.remove(EndpointApiProperty.ACCESS_TOKEN.toString())
        this?.remove(EndpointApiProperty.PUSH_ID.toString())
    }

    private fun logResponse(url: URL, status: Int, body: String?) {
        val args = if (HttpResult.isSuccessful(status))
            arrayOf<Any?>(status, url.toString(), body)
        else
            arrayOf<Any?>(url.toString(), status, body)
    }

    @Throws(IOException::class, ConnectionException::class)
    private fun toHttpResult(response: Response, urlReference: URL): HttpResult {
        // string() reads the whole body into memory and closes it, so the body cannot be read
        // again afterwards.
        val statusCode = response.code
        val body = response.body?.string()
        logResponse(urlReference, statusCode, body)
        // Only 503 becomes an exception. Every other status, including other error codes, comes
        // back as an HttpResult for the caller to inspect.
        if (statusCode == 503) {
            throw ConnectionException(TextDecoder.decodeThree("",
                    (u3c3u3c3u3c3u3cdu3c3u3c3u3c3.ѭѭ046Dѭ046Dѭ046D() xor 0x63ad8a9c).toChar(),
                    (u3c3u3c3u3cdu3c3u3c3u3c3u3c3.ѭѭ046D046Dѭѭ046D() xor 0x17f6d9ea).toChar(),
                    (u3c3u3c3u3c3u3cdu3c3u3c3u3c3.ѭѭ046Dѭ046Dѭ046D() xor 0x63ad8a36).toChar()))
        } else {
            return HttpResult(statusCode, body)
        }
    }

    private fun logRequest(url: String, body: String?, method: Channel.Method) {
        val args = arrayOf<Any?>(method.name, url, redactCredentials(body))
    }

    // Redacts push id and access token from JSON content; unparsable content yields null
    private fun redactCredentials(content: String?): String? = content?.let {
        // The case-insensitive substring check acts as a cheap filter: content that mentions
        // neither key is returned unchanged, without being parsed.
        if (content.contains(EndpointApiProperty.ACCESS_TOKEN.toString(), ignoreCase = true) || content.contains(EndpointApiProperty.PUSH_ID.toString(), ignoreCase = true)) {
            try {
                // This throws for text that is not JSON or whose root is not an object, and the
                // catch turns either case into null.
                val jsonObject = Gson().fromJson(it, JsonElement::class.java).asJsonObject
                // Keys are removed only inside this one nested object; the same keys at the top
                // level stay in the output.
                val dataObject = jsonObject.get(TextDecoder.decodeTwo("",
                        (u3c3u3cdu3c3u3c3u3c3u3c3u3c3.ѭѭѭ046Dѭѭ046D() xor 0x319279ca).toChar(),
                        (u3c3u3c3u3cdu3c3u3c3u3c3u3c3.ѭѭ046D046Dѭѭ046D() xor 0x17f6d9d8).toChar()))?.asJsonObject
                dataObject.removeAuthentication()
                jsonObject.toString()
            } catch (e: Exception) {
                null
            }
        } else {
            content
        }
    }

    private fun buildCall(method: Channel.Method, urlReference: URL, contentType: String, postData: String?, authorizationHeader: String?)
            : Call {
        val requestBuilder = Request.Builder().apply {
            url(urlReference)
            // The same contentType value is added under two header names built from decoded text.
            addHeader(TextDecoder.decodeTwo("",
                    (u3c3u3cdu3c3u3c3u3c3u3c3u3c3.ѭѭѭ046Dѭѭ046D() xor 0x3192797e).toChar(),
                    (u3c3u3c3u3c3u3cdu3c3u3c3u3c3.ѭѭ046Dѭ046Dѭ046D() xor 0x63ad8a33).toChar()), contentType)
            addHeader(TextDecoder.decodeTwo("",
                    (u3c3u3c3u3c3u3cdu3c3u3c3u3c3.ѭѭ046Dѭ046Dѭ046D() xor 0x63ad8a95).toChar(),
                    (u3c3u3cdu3c3u3c3u3c3u3c3u3c3.ѭѭѭ046Dѭѭ046D() xor 0x31927903).toChar()), contentType)
        }

        // GET requests and a null postData get no body, but an empty string still produces an
        // empty body for other methods.
        val body: RequestBody? = if (method != Channel.Method.GET && postData != null) {
            // For example, an empty postData, or a contentType different from the decoded text,
            // keeps contentType's own parsed media type. A non-empty body with exactly that
            // contentType uses MEDIA_TYPE instead.
            RequestBody.create(
                    if (postData.isEmpty() || contentType != TextDecoder.decodeThree("",
                                    (u3c3u3c3u3c3u3cdu3c3u3c3u3c3.ѭѭ046Dѭ046Dѭ046D() xor 0x63ad8aae).toChar(),
                                    (u3c3u3c3u3cdu3c3u3c3u3c3u3c3.ѭѭ046D046Dѭѭ046D() xor 0x17f6d902).toChar(),
                                    (u3c3u3cdu3cdu3c3u3c3u3c3u3c3.ѭ046Dѭ046D046Dѭ046D() xor 0x81df2f20.toInt()).toChar())) contentType.toMediaTypeOrNull()
                    else MEDIA_TYPE, postData)
        } else null

        // Passing a null body with a method OkHttp requires a body for, such as POST, throws
        // IllegalArgumentException here, and sendRequestCustom wraps it as ConnectionException.
        requestBuilder.method(method.name, body)
        // An explicit authorizationHeader takes precedence. Only without it does the URL's
        // userInfo become a header, and with neither one no credential header is added.
        when {
            authorizationHeader != null -> requestBuilder.addHeader(TextDecoder.decodeThree("",
                    (u3c3u3c3u3cdu3c3u3c3u3c3u3c3.ѭѭ046D046Dѭѭ046D() xor 0x17f6d970).toChar(),
                    (u3c3u3c3u3cdu3c3u3c3u3c3u3c3.ѭѭ046D046Dѭѭ046D() xor 0x17f6d95d).toChar(),
                    (u3c3u3cdu3c3u3c3u3c3u3c3u3c3.ѭѭѭ046Dѭѭ046D() xor 0x31927906).toChar()), authorizationHeader)
            urlReference.userInfo != null -> {
                // userInfo such as user:pass is encoded with CHARSET, Base64-encoded and placed
                // after a decoded prefix.
                val basicAuthValue = TextDecoder.decodeTwo("",
                        (u3c3u3cdu3c3u3c3u3c3u3c3u3c3.ѭѭѭ046Dѭѭ046D() xor 0x319279db).toChar(),
                        (u3c3u3c3u3cdu3c3u3c3u3c3u3c3.ѭѭ046D046Dѭѭ046D() xor 0x17f6d9d2).toChar()) +
                        String(Base64.encode(urlReference.userInfo.toByteArray(CHARSET)), CHARSET)
                requestBuilder.addHeader(TextDecoder.decodeTwo("",
                        (u3c3u3c3u3c3u3cdu3c3u3c3u3c3.ѭѭ046Dѭ046Dѭ046D() xor 0x63ad8ad2).toChar(),
                        (u3c3u3c3u3cdu3c3u3c3u3c3u3c3.ѭѭ046D046Dѭѭ046D() xor 0x17f6d9df).toChar()), basicAuthValue)
            }
        }

        // The call is returned without being executed; sendRequestCustom runs it synchronously.
        return httpClient.newCall(requestBuilder.build())
    }

    /**
     * Delegates with a fixed content type built from decoded text and passes the caller's body
     * through.
     */
    @Throws(ConnectionException::class)
    override fun sendRequest(url: String, body: String?, method: Channel.Method, authorizationHeader: String?) =
            sendRequestCustom(url, TextDecoder.decodeTwo("",
                    (u3c3u3c3u3c3u3cdu3c3u3c3u3c3.ѭѭ046Dѭ046Dѭ046D() xor 0x63ad8a64).toChar(),
                    (u3c3u3cdu3cdu3c3u3c3u3c3u3c3.ѭ046Dѭ046D046Dѭ046D() xor 0x81df2f2c.toInt()).toChar()),
                    body, method, authorizationHeader)

    @Throws(ConnectionException::class)
    override fun sendRequestLazy(url: String, method: Channel.Method, token: String?): () -> HttpResult {
        return { sendRequestNoBody(url, method, token) }
    }

    /**
     * The body is always null, so buildCall attaches no body whatever the method.
     */
    @Throws(ConnectionException::class)
    override fun sendRequestNoBody(url: String, method: Channel.Method, authorizationHeader: String?) =
            sendRequestCustom(url, TextDecoder.decodeTwo("",
                    (u3c3u3c3u3cdu3c3u3c3u3c3u3c3.ѭѭ046D046Dѭѭ046D() xor 0x17f6d9a8).toChar(),
                    (u3c3u3cdu3c3u3c3u3c3u3c3u3c3.ѭѭѭ046Dѭѭ046D() xor 0x31927904).toChar()),
                    null, method, authorizationHeader)

    @Throws(ConnectionException::class)
    override fun sendRequestCustom(url: String, contentType: String, body: String?, method: Channel.Method, authorizationHeader: String?): HttpResult {
        logRequest(url, body, method)

        try {
            // Malformed input makes URL throw, and the catch below handles that like any other
            // failure.
            val urlReference = URL(url)

            return buildCall(method = method, urlReference = urlReference, contentType = contentType, postData = body, authorizationHeader = authorizationHeader)
                    .execute()
                    .let { toHttpResult(it, urlReference) }
        } catch (ex: Exception) {
            // Every exception, including IOException from execute and the ConnectionException for
            // a 503, is wrapped again. Callers therefore always see ConnectionException with the
            // original exception as its cause.
            throw ConnectionException(ex.message, ex)
        }
    }

}
