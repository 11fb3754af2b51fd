// Stand-in for the access server at the SDK's baseUrl (not the real server): a small HTTP server on
// 127.0.0.1 (OkHttp's mockwebserver) doing what IxbeNiaAccessAPI calls need. POST /sessions logs a
// known user in (a JWT of issuer "core", or a 403 second-factor challenge for a user that needs
// one); an "openid" login stands for the identity provider's check: an ID token that this server
// signed (issuer "core", not expired) for a known user (claim "sub") gets that user's password-login
// answer, any other gets 401. POST /epi/origo/{origoUUID}/passes checks the bearer token and the
// origoUUID, keeps a credential for the pass and answers with an invitation code for the
// mobile-keys endpoint.
// GET /sockets/?object=credential&operation=edit&select=...&offset=N upgrades to the credential
// socket (IxbeNiaWebsocketManager) for a bearer token it signed: one JSON text message per
// credential edit of that user from the offset on, at once and then as passes are issued.
// Settings (system properties): access.port (default 47808, 0 = any free port), access.secret (the
// HS256 key of the tokens), access.origoUUID (the one origoUUID served), access.users
// (email:password[:mfa],...).
package accessserver

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.net.InetAddress
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class AccessServerStandIn(
    port: Int = System.getProperty("access.port", "47808").toInt(),
    private val secret: String = System.getProperty("access.secret", "access-stand-in-secret"),
    private val origoUUID: String = System.getProperty("access.origoUUID", "origo-uuid"),
    users: String = System.getProperty("access.users", "user@example.com:password,mfa@example.com:password:mfa")
) : AutoCloseable {
    private class User(val email: String, val password: String, val mfa: Boolean, val id: Int)

    private val gson = Gson()
    private val users = users.split(',').filter { it.isNotBlank() }.mapIndexed { i, entry ->
        val parts = entry.trim().split(':')
        User(parts[0], parts.getOrElse(1) { "" }, parts.getOrNull(2) == "mfa", i + 1)
    }.associateBy { it.email }
    /** The credentials issued to each user (by email), in the order of their edits. */
    private val credentials = mutableMapOf<String, MutableList<Map<String, String>>>()
    private val sockets = mutableListOf<CredentialSocket>()
    private val server = MockWebServer()

    val port: Int get() = server.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val passes = Regex("/epi/origo/([^/]+)/passes").matchEntire(url.encodedPath)
                return when {
                    request.method == "GET" && url.encodedPath == "/sockets/" -> openSocket(request)
                    request.method != "POST" -> reply(405, mapOf("code" to 405, "message" to "Method not allowed"))
                    url.encodedPath == "/sessions" -> login(request)
                    passes != null -> issuePass(request, passes.groupValues[1])
                    else -> reply(404, mapOf("code" to 404, "message" to "Not found"))
                }
            }
        }
        server.start(InetAddress.getLoopbackAddress(), port)
    }

    override fun close() = server.shutdown()

    /** A token of issuer "core" for [email], signed with this server's secret. */
    fun tokenFor(email: String, validSeconds: Long = 3600): String {
        val user = users[email] ?: throw IllegalArgumentException("unknown user $email")
        val now = System.currentTimeMillis() / 1000
        return sign(mapOf("iss" to "core", "sub" to user.email, "external_user_id" to user.id, "iat" to now, "exp" to now + validSeconds))
    }

    private fun login(request: RecordedRequest): MockResponse {
        val body = try {
            gson.fromJson(request.body.readUtf8(), Map::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
        if (body?.get("login_type") == "openid") {
            // Stands for the identity provider's check: an ID token this server signed for a known user
            val subject = (body["token"] as? String)?.let { verify(it) }?.get("sub") as? String
            if (subject == null || subject !in users) {
                return reply(401, mapOf("code" to 401, "message" to "Invalid ID token"))
            }
            return reply(200, mapOf("access_token" to tokenFor(subject), "refresh_token" to UUID.randomUUID().toString()))
        }
        val email = body?.get("email") as? String
        val password = body?.get("password") as? String
        if (email == null || password == null) {
            return reply(400, mapOf("code" to 400, "message" to "email and password are required"))
        }
        val user = users[email]
        if (user == null || user.password != password) {
            return reply(401, mapOf("code" to 401, "message" to "Invalid email or password"))
        }
        if (user.mfa) {
            return reply(403, mapOf(
                "code" to 403, "message" to "A second factor is required",
                "client_error_code" to "MFA_REQUIRED", "token" to UUID.randomUUID().toString()
            ))
        }
        return reply(200, mapOf("access_token" to tokenFor(email), "refresh_token" to UUID.randomUUID().toString()))
    }

    private fun issuePass(request: RecordedRequest, uuid: String): MockResponse {
        val claims = bearerClaims(request)
        if (claims == null) {
            return reply(401, mapOf("code" to 401, "message" to "Invalid or expired token"))
        }
        if (uuid != origoUUID) {
            return reply(404, mapOf("code" to 404, "message" to "Unknown origo application $uuid"))
        }
        val user = claims["sub"].toString()
        synchronized(credentials) {
            val issued = credentials.getOrPut(user) { mutableListOf() }
            issued += mapOf("id" to UUID.randomUUID().toString(), "display_name" to "$uuid pass ${issued.size + 1}", "entity_status" to "active")
            sockets.filter { it.user == user }.forEach { it.sendEdits() }
        }
        return reply(200, mapOf("token" to invitationCode(uuid, user)))
    }

    private fun openSocket(request: RecordedRequest): MockResponse {
        val claims = bearerClaims(request) ?: return reply(401, mapOf("code" to 401, "message" to "Invalid or expired token"))
        val url = request.requestUrl!!
        val offset = url.queryParameter("offset")?.toIntOrNull()
        if (url.queryParameter("object") != "credential" || url.queryParameter("operation") != "edit" || offset == null || offset < 0) {
            return reply(400, mapOf("code" to 400, "message" to "Only credential edits from an offset are served"))
        }
        val select = url.queryParameter("select").orEmpty().split(',').toSet() + "id"
        return MockResponse().withWebSocketUpgrade(CredentialSocket(claims["sub"].toString(), select, offset))
    }

    /** One user's subscription: sends each credential edit from [next] on, fields as selected. */
    private inner class CredentialSocket(val user: String, val select: Set<String>, var next: Int) : WebSocketListener() {
        private lateinit var socket: WebSocket

        override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(credentials) {
            socket = webSocket
            sockets += this
            sendEdits()
        }

        fun sendEdits() {
            val edits = credentials[user].orEmpty()
            while (next < edits.size) {
                val data = edits[next].filterKeys { it in select }
                socket.send(gson.toJson(mapOf("object" to "credential", "operation" to "edit", "offset" to next++, "data" to data)))
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(credentials) { sockets -= this }
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(credentials) { sockets -= this }
        }
    }

    private fun bearerClaims(request: RecordedRequest): Map<*, *>? {
        val header = request.getHeader("Authorization") ?: ""
        return if (header.startsWith("Bearer ")) verify(header.removePrefix("Bearer ")) else null
    }

    /**
     * The mobile-keys invitation: 10 bytes (version 1, site code, first card number, key count,
     * CRC-16/CCITT-FALSE of the first 8), Base32 in 4 groups of 4. Site and card come from a hash
     * of origoUUID and user.
     */
    private fun invitationCode(uuid: String, subject: String): String {
        val h = MessageDigest.getInstance("SHA-256").digest("$uuid/$subject".toByteArray())
        val b = ByteArray(10)
        b[0] = 1
        b[1] = h[0]; b[2] = h[1]
        b[3] = (h[2].toInt() and 0x7f).toByte(); b[4] = h[3]; b[5] = h[4]; b[6] = h[5]
        b[7] = 1
        var crc = 0xFFFF
        for (i in 0 until 8) {
            crc = crc xor ((b[i].toInt() and 0xff) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
            crc = crc and 0xFFFF
        }
        b[8] = (crc shr 8).toByte(); b[9] = crc.toByte()
        return base32(b).chunked(4).joinToString("-")
    }

    private fun base32(bytes: ByteArray): String {
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val out = StringBuilder()
        var buffer = 0
        var bits = 0
        for (byte in bytes) {
            buffer = (buffer shl 8) or (byte.toInt() and 0xff)
            bits += 8
            while (bits >= 5) {
                out.append(alphabet[(buffer shr (bits - 5)) and 31])
                bits -= 5
            }
        }
        if (bits > 0) out.append(alphabet[(buffer shl (5 - bits)) and 31])
        return out.toString()
    }

    private fun sign(claims: Map<String, Any>): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val head = enc.encodeToString(gson.toJson(mapOf("alg" to "HS256", "typ" to "JWT")).toByteArray())
        val body = enc.encodeToString(gson.toJson(claims).toByteArray())
        return "$head.$body.${enc.encodeToString(hmac("$head.$body"))}"
    }

    /** The claims of a token this server signed, of issuer "core" and not expired; null otherwise. */
    private fun verify(token: String): Map<*, *>? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        val expected = Base64.getUrlEncoder().withoutPadding().encodeToString(hmac("${parts[0]}.${parts[1]}"))
        if (!MessageDigest.isEqual(expected.toByteArray(), parts[2].toByteArray())) return null
        val claims = try {
            gson.fromJson(String(Base64.getUrlDecoder().decode(parts[1])), Map::class.java)
        } catch (e: RuntimeException) {
            return null
        }
        val exp = (claims["exp"] as? Number)?.toLong() ?: return null
        return claims.takeIf { it["iss"] == "core" && exp > System.currentTimeMillis() / 1000 }
    }

    private fun hmac(data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
            .doFinal(data.toByteArray())

    private fun reply(status: Int, body: Any): MockResponse =
        MockResponse().setResponseCode(status).addHeader("Content-Type", "application/json").setBody(gson.toJson(body))
}
