/*
 * Starts IxbeNiaSession objects directly, with a Messenger as their client. Each session points at
 * either the AccessServerStandIn or CannedServer, a local HTTP server that returns a set JSON body
 * for each path and logs every request path. The session helper clears replies, starts a session,
 * and idles the main looper until an IssuedPass or LoginError reply arrives or ten seconds pass,
 * then returns all the replies. Tests compare those replies and the canned request log, which
 * shows whether a pass was asked for after a failed login. GlobalDependency is set up with the
 * application before any session is built.
 */
package com.ixbenia.sdk.service

import accessserver.AccessServerStandIn
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.auth0.android.jwt.JWT
import com.ixbenia.sdk.core.di.GlobalDependency
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The session's login and pass branches (jobs 6 and 17) for the answers the access server can give
 * besides the ones the jobs' own tests take: each ends in the one message the client acts on, and a
 * login without a usable token of issuer "core" asks for no pass.
 */
@RunWith(RobolectricTestRunner::class)
class IxbeNiaSessionTest {
    private val server = AccessServerStandIn(port = 0)
    private val canned = CannedServer()
    private val login = mapOf("email" to "user@example.com", "password" to "password")
    private val replies = CopyOnWriteArrayList<String>()
    private val client = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            replies += "${IxbeNiaMessage::class.java.classes[msg.what].simpleName}:${msg.obj}"
        }
    })

    init {
        // Runs for each test instance before any session is constructed.
        GlobalDependency.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.close()
        canned.close()
    }

    /** Answers every request to a path with a fixed 200 JSON body (404 for other paths). */
    private class CannedServer : AutoCloseable {
        /**
         * Keyed by request path; each test fills this in before it starts a session.
         */
        val answers = mutableMapOf<String, String>()
        val requests = CopyOnWriteArrayList<String>()
        /**
         * Binding to port 0 on the loopback address lets the system pick a free port, and baseUrl
         * reads that port back.
         */
        private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                exchange.use {
                    requests += it.requestURI.path
                    val body = answers[it.requestURI.path]?.toByteArray()
                    it.responseHeaders.add("Content-Type", "application/json")
                    // For an unknown path the length is -1, which tells HttpServer to send no body
                    // with the 404.
                    it.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                    body?.let(it.responseBody::write)
                }
            }
            start()
        }
        val baseUrl get() = "http://127.0.0.1:${http.address.port}"
        /**
         * stop(0) shuts the server down without waiting for exchanges still in progress.
         */
        override fun close() = http.stop(0)
    }

    /** Starts a session and returns what it sends its client, up to the message that ends its work. */
    private fun session(userId: String?, payload: Map<String, String>, baseUrl: String, origoUUID: String? = "origo-uuid"): List<String> {
        replies.clear()
        // The session object is not kept: it starts its work on construction and reports only
        // through the client messenger.
        IxbeNiaSession(userId, payload, client, baseUrl = baseUrl, origoUUID = origoUUID)
        val deadline = System.currentTimeMillis() + 10_000
        // Only IssuedPass and LoginError end the wait early. Any other outcome, such as an
        // IssuedPassError, is returned once the ten-second deadline has passed.
        while (replies.none { it.startsWith("IssuedPass") || it.startsWith("LoginError") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return replies.toList()
    }

    @Test
    fun loginAnswersWithoutACoreTokenAreLoginErrorsAndAskNoPass() {
        // {"alg":"none"}.{"iss":"ctrl"}.
        canned.answers["/sessions"] = """{"access_token":"eyJhbGciOiJub25lIn0.eyJpc3MiOiJjdHJsIn0.","refresh_token":"r"}"""
        // The token decodes, but its issuer is not core, so the session answers with the fixed
        // invalid-token text.
        assertEquals(listOf("LoginError:Invalid JWT token"), session(null, login, canned.baseUrl))

        canned.answers["/sessions"] = """{"access_token":"not-a-jwt","refresh_token":"r"}"""
        // The expected text is whatever the JWT library throws for the same string, so the test
        // does not depend on that message's wording.
        val decodeError = runCatching { JWT("not-a-jwt") }.exceptionOrNull()!!.message
        assertEquals(listOf("LoginError:$decodeError"), session(null, login, canned.baseUrl))

        // A response with no access_token gives the login exception text ending in " Token is
        // null".
        canned.answers["/sessions"] = """{"refresh_token":"r"}"""
        assertEquals(
            listOf("LoginError:There was an exception when trying to login \nerror= Token is null"),
            session(null, login, canned.baseUrl)
        )

        // Three logins send three /sessions requests and nothing else, so no failed login goes on
        // to ask for a pass.
        assertEquals(listOf("/sessions", "/sessions", "/sessions"), canned.requests)

        // No login payload and no stored token: the client hears why nothing is asked
        assertEquals(listOf("LoginError:UserToken can't be empty"), session(null, emptyMap(), canned.baseUrl))
        // The count stays at 3: a null userId with an empty payload sends no request at all.
        assertEquals(3, canned.requests.size)
    }

    @Test
    fun aPassAnswerWithoutAnInvitationOrNoOrigoUuidIsAPassError() {
        // The pass answer is a 200 with no invitation in it, which the session reports as a null
        // invitation token.
        canned.answers["/epi/origo/origo-uuid/passes"] = """{"message":"no pass"}"""
        val token = server.tokenFor("user@example.com")

        assertEquals(listOf("IssuedPassError:invitation token is null"), session(token, emptyMap(), canned.baseUrl))
        // With origoUUID null, the session reports the error without sending anything: the log
        // still holds only the one passes request from the call before.
        assertEquals(listOf("IssuedPassError:origoUUID is null"), session(token, emptyMap(), canned.baseUrl, origoUUID = null))
        assertEquals(listOf("/epi/origo/origo-uuid/passes"), canned.requests)
    }

    @Test
    fun anUnreachableServerFailsTheLoginAndThePass() {
        // Keeps the base URL of a server that is then closed, so requests sent to it cannot
        // connect.
        val closed = AccessServerStandIn(port = 0).let { stopped -> stopped.baseUrl.also { stopped.close() } }

        val loginReplies = session(null, login, closed)
        val passReplies = session(server.tokenFor("user@example.com"), emptyMap(), closed)

        // Each failure produces exactly one reply, whose text begins with the login or pass
        // failure prefix followed by "error=".
        assertEquals(1, loginReplies.size)
        assertTrue(loginReplies[0], loginReplies[0].startsWith("LoginError:There was an exception when trying to login \nerror="))
        assertEquals(1, passReplies.size)
        assertTrue(passReplies[0], passReplies[0].startsWith("IssuedPassError:invitation token request has failed\nerror="))
    }
}
