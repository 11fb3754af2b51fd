/*
 * Runs IxbeNiaWebsocketManager against an AccessServerStandIn and records every listener callback
 * in events: socket messages as their text, and connect, failure and close as fixed words.
 * awaitEvent polls every 10 ms for up to ten seconds until a condition on events holds, and fails
 * with the whole list if it never does. The tests call it after each step because the socket
 * reports on its own threads. Passes are issued through SessionDependency's access API so that
 * edits appear on the socket, and edit splits one message into its offset and its data map.
 */
package com.ixbenia.sdk.service.websocket

import accessserver.AccessServerStandIn
import com.google.gson.Gson
import com.ixbenia.sdk.core.di.SessionDependency
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 20: the credential socket, through the real IxbeNiaWebsocketManager against the access-server
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class IxbeNiaWebsocketManagerTest {
    private val server = AccessServerStandIn(port = 0)
    private val events = CopyOnWriteArrayList<String>()
    private val listener = object : IxbeNiaMessageListener {
        override fun onSocketMessage(text: String) { events += text }
        override fun onSocketConnectSuccess() { events += "connected" }
        override fun onSocketConnectFailed() { events += "failed" }
        override fun onSocketClose() { events += "closed" }
    }

    @After
    fun tearDown() = server.close()

    private fun awaitEvent(done: (List<String>) -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(events) && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // The failure message is the full event list, so a timeout shows what did arrive.
        assertTrue(events.toString(), done(events))
    }

    /** Issues a pass for the token's user through the SDK's own access API. */
    private fun issuePass(token: String) {
        val api = SessionDependency(token, null, server.baseUrl, "origo-uuid").accessApi
        // Issuing must return HTTP 200, using the same bearer token and origo UUID that the
        // socket's user is tied to.
        assertEquals(200, api.hidIssuePass("Bearer $token", "origo-uuid").execute().code())
    }

    /**
     * Gson reads JSON numbers in an untyped Map as Double, which is why offsets are compared as
     * 0.0 and 1.0.
     */
    private fun edit(text: String) = Gson().fromJson(text, Map::class.java).let { it["offset"] to it["data"] as Map<*, *> }

    @Test
    fun job20_theSocketSendsTheUsersCredentialEditsAlreadyThereAndAsPassesAreIssued() {
        val token = server.tokenFor("user@example.com")
        // A pass issued before connect must arrive as the first edit, right after "connected".
        issuePass(token)
        val manager = IxbeNiaWebsocketManager(server.baseUrl, "source-1", token, listener)

        manager.connect()
        awaitEvent { it.size >= 2 }
        // A pass for another user is issued between this user's two passes. It must not appear as
        // an edit here, so the second edit is this user's pass 2.
        issuePass(server.tokenFor("mfa@example.com"))
        issuePass(token)
        awaitEvent { it.size >= 3 }
        manager.close()
        awaitEvent { "closed" in it }

        assertEquals("connected", events[0])
        // Events 1 and 2 are the two edits: offset 0 carries pass 1 with exactly three fields, and
        // offset 1 carries pass 2.
        val (first, second) = events.subList(1, 3).map(::edit)
        assertEquals(0.0 to setOf("id", "display_name", "entity_status"), first.first to first.second.keys)
        assertEquals("origo-uuid pass 1" to "active", first.second["display_name"] to first.second["entity_status"])
        assertEquals(1.0 to "origo-uuid pass 2", second.first to second.second["display_name"])
        // After the two edits, only close events may follow; there is no third edit.
        assertTrue(events.drop(3).all { it == "closed" })
    }

    @Test
    fun aSocketClosedAndReopenedMoreTimesThanTheAttemptLimitStillReconnects() {
        val manager = IxbeNiaWebsocketManager(server.baseUrl, "source-1", server.tokenFor("user@example.com"), listener)
        manager.connect()
        // The whole list is compared, so exactly one connect and nothing else must have arrived.
        awaitEvent { it == listOf("connected") }

        // Each reconnect waits five seconds before it connects
        repeat(7) { round ->
            manager.close()
            awaitEvent { it.last() == "closed" }
            manager.reconnect()
            // After round r, the connect count must be r + 2, the first connect plus one for each
            // reconnect: round 0 waits for 2 connects and round 6 for 8.
            awaitEvent { it.count { event -> event == "connected" } == round + 2 }
        }
    }

    @Test
    fun anExpiredTokenIsRefusedAsAFailedConnect() {
        // This token is built with -60 and must end in a failed connect, never a "connected".
        val manager = IxbeNiaWebsocketManager(server.baseUrl, "source-1", server.tokenFor("user@example.com", -60), listener)

        manager.connect()
        awaitEvent { it.isNotEmpty() }

        assertEquals("failed", events[0])
    }
}
